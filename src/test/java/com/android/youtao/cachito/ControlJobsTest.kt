/*
 * Opens each control-screen family of DeviceControlActivity for a device id and checks its
 * fragment, its mode lists against the server, and the frames that its rows, play buttons, sliders
 * and switches send. The frames, sent, until, openControl, serverModes, loves, favoriteDaily,
 * renameRow and opens helpers are inherited. Frames are cleared before each action, so each sent
 * check sees only what that action produced. Expected frames mostly come from the command builders
 * that CommandRulesTest pins, and literals appear only for frames those builders don't cover.
 */
package com.android.youtao.cachito

import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.DiscoveryModeActivity
import com.android.youtao.cachito.ui.activity.DiyListActivity
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter
import com.android.youtao.cachito.ui.fragment.control.ControlCommonFragment
import com.android.youtao.cachito.ui.fragment.control.ControlDaXiuFragment
import com.android.youtao.cachito.ui.fragment.control.ControlManbuFragment
import com.android.youtao.cachito.ui.fragment.control.ControlShiKongFragment
import com.android.youtao.cachito.ui.fragment.control.ControlShikong35Fragment
import com.android.youtao.cachito.ui.fragment.control.ControlShikong4Fragment
import com.android.youtao.cachito.ui.fragment.control.ControlTanchunFragment
import com.android.youtao.cachito.ui.fragment.control.ControlTouHuanFragment
import device.Accelerometer
import device.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 18, device control: the screen Main opens for a device id, one test per control family.
 * Each checks the family's fragment, its mode lists from the server, a mode and the sliders on
 * air (or over the GATT link), favorite / rename against the server, and the DIY and remote
 * entries.
 */
class ControlJobsTest : ControlTestBase() {

    /** The family's lists hold the server's modes minus the two header modes; row 1's frames go out. */
    private fun DeviceControlActivity.modesLoadAndPlay(deviceId: Int, list: RecyclerView, withSecond: Boolean = true, frames: (DeviceModeListAdapter) -> List<String>) {
        // Waits for the adapter to fill. Its ids must equal the server's first list without its
        // first two entries, and cachitoModes must equal the second list trimmed the same way, or
        // be empty when withSecond is false.
        val adapter = list.adapter as DeviceModeListAdapter
        val (first, second) = serverModes(deviceId)
        assertTrue(until { adapter.itemCount > 0 })
        assertEquals(first.drop(2).map { it["id"].asInt }, adapter.items.map { it.id })
        assertEquals(if (withSecond) second.drop(2).map { it["id"].asInt } else emptyList<Int>(), adapter.cachitoModes.map { it.id })
        // Cleared just before the tap, so only the frames from row 1 count.
        Radio.frames.clear()
        list.row(1).tap()
        val played = frames(adapter)
        // Only the first two expected commands are required to have gone out.
        assertTrue("frames of ${adapter.items[1].name}", until { sentAll(played.take(2)) })
    }

    @Test
    fun commonScreenPlaysModesAndSlidersAndKeepsFavoritesAndNames() {
        signIn()
        val a = openControl(24, "XueGao")
        // The cast fails if the activity chose a different fragment family for id 24.
        val b = (a.fragment() as ControlCommonFragment).binding
        // the screen shows the first list only; a row sends its mode's command
        a.modesLoadAndPlay(24, b.selectModeList, withSecond = false) { listOf(it.items[1].command!!) }

        // Cleared so the slider checks ignore the mode frames sent before.
        frames.clear()
        b.seekBarSx.release(60)
        b.seekBarPj.release(40)
        // the bars send the level frames of the command builders
        assertTrue(until { sent(getSxCommandByProgress(24, 60)) && sent(getPjCommandByProgress(24, 40)) })
        frames.clear()
        // Releasing at 0 must send each channel's stop frame.
        b.seekBarSx.release(0)
        b.seekBarPj.release(0)
        assertTrue(until { sent(getSxStopCommand(24)) && sent(getPjStopCommand(24)) })
        // the volume tile shows the player as playing
        b.layoutVolume.tap()
        assertTrue(b.ivPlayLeft.isSelected)

        a.favoriteDaily(24, b.cachitoModeHeader.ivCollectMeiri, b.garviVio1)
        a.renameRow(24, b.selectModeList, 0, "Evening")
        a.opens(b.diyToAdd, DiyListActivity::class.java, 24)
        // the remote tile broadcasts the session's code: on a local screen there is none
        b.layoutRemote.tap()
        assertEquals(null, a.nextStarted())
    }

    @Test
    fun shiKongScreenPlaysModesAndBothSliders() {
        signIn()
        val a = openControl(22, "ShiKong")
        val f = a.fragment() as ControlShiKongFragment
        val b = f.binding
        // a row shows its mode; the shown mode's play button puts it on air
        a.modesLoadAndPlay(22, b.selectModeList) { emptyList() }
        frames.clear()
        b.ivPlayRight.tap()
        // Play sends the commands of the mode on row 1, the one the earlier tap showed.
        assertTrue(until { sentAll(f.modeAdapter.items[1].commands!!.map { it.command }.take(2)) })

        frames.clear()
        b.seekBarSx.release(60)
        b.seekBarPj.release(40)
        assertTrue(until { sent(getSxCommandByProgress(22, 60)) && sent(getPjCommandByProgress(22, 40)) })
        frames.clear()
        b.seekBarSx.release(0)
        b.seekBarPj.release(0)
        assertTrue(until { sent(getSxStopCommand(22)) && sent(getPjStopCommand(22)) })

        val daily = serverModes(22).first.first { it["name"].asString == "每日一试" }
        b.cachitoModeHeader.ivCollectMeiri.tap()
        // Waits until both the server's loves contain the daily mode and the heart icon is
        // selected.
        assertTrue(until { loves(22).any { it["mode_id"].asInt == daily["id"].asInt } && b.cachitoModeHeader.ivCollectMeiri.isSelected })
        a.renameRow(22, b.selectModeList, 0, "Evening")
        a.opens(b.diyToAdd, DiyListActivity::class.java, 22)
    }

    @Test
    fun shiKongSwitchFollowsThePhonesTiltUntilItIsOff() {
        signIn()
        Accelerometer.install(app)
        val a = openControl(22, "ShiKong")
        val b = (a.fragment() as ControlShiKongFragment).binding
        pump(300)
        frames.clear()
        // Switching on starts tilt control. A 45 degree hold is half way from flat to upright,
        // which gives level 50 and the 50% label.
        b.swHfSx.isChecked = true
        // flat is level 0, upright 100: half way up sends level 50
        Accelerometer.hold(app, 45.0)
        assertTrue(until { sent(getSxCommandByProgress(22, 50)) && b.tvHfSxValue.text.toString() == "50%" })
        b.swHfSx.isChecked = false
        // Switching off sends the vibration stop frame.
        assertTrue(until { sent(getSxStopCommand(22)) })
        frames.clear()
        Accelerometer.hold(app, 90.0)
        pump(500)
        // Once switched off, a full tilt must send nothing during 500 ms.
        assertEquals(emptyList<String>(), frames.toList())
    }

    @Test
    fun touHuanScreenPlaysModesAndItsSlider() {
        signIn()
        val a = openControl(15, "TouHuan")
        val b = (a.fragment() as ControlTouHuanFragment).binding
        a.modesLoadAndPlay(15, b.selectModeList) { it.items[1].commands!!.map { c -> c.command } }

        frames.clear()
        b.seekBarSx.release(70)
        assertTrue(until { sent(getSxCommandByProgress(15, 70)) })
        frames.clear()
        b.seekBarSx.release(0)
        assertTrue(until { sent(getSxStopCommand(15)) })

        a.favoriteDaily(15, b.cachitoModeHeader.ivCollectMeiri, b.garviVio1)
        a.renameRow(15, b.selectModeList, 0, "Evening")
        // On this family the DIY tile opens DiscoveryModeActivity instead of DiyListActivity.
        a.opens(b.diyToAdd, DiscoveryModeActivity::class.java, 15)
        a.opens(b.layoutRemote, RemoteActivity::class.java, 15)
    }

    @Test
    fun tanchunScreenPlaysModesAndItsSlider() {
        signIn()
        val a = openControl(32, "TanChun")
        val b = (a.fragment() as ControlTanchunFragment).binding
        a.modesLoadAndPlay(32, b.selectModeList) { it.items[1].commands!!.map { c -> c.command } }

        frames.clear()
        b.seekBarSx.release(70)
        assertTrue(until { sent(getSxCommandByProgress(32, 70)) })
        frames.clear()
        b.seekBarSx.release(0)
        assertTrue(until { sent(getSxStopCommand(32)) })

        a.favoriteDaily(32, b.cachitoModeHeader.ivCollectMeiri, b.garviVio1)
        a.renameRow(32, b.selectModeList, 0, "Evening")
        a.opens(b.diyToAdd, DiyListActivity::class.java, 32)
        a.opens(b.layoutRemote, RemoteActivity::class.java, 32)
    }

    @Test
    fun tanchunHeatsWithATemperatureAndADurationAndStopsBelowTwo() {
        signIn()
        val a = openControl(32)
        val b = (a.fragment() as ControlTanchunFragment).binding
        pump(300)
        // Temperature 50 with duration 1 must send the heating frame and show the countdown.
        b.sbTemperature.release(50)
        b.sbTemperatureDuration.release(1)
        assertTrue(until { sent("710009**-9000-####-0000-2D00000000") && b.tvTemperatureCountdown.isShown })
        // Dropping the temperature to 1 sends the stop frame and resets the duration bar to 0.
        b.sbTemperature.release(1)
        assertTrue(until { sent("710009**-1000-####-0000-0000000000") })
        assertEquals(0, b.sbTemperatureDuration.progress)
    }

    @Test
    fun daXiuScreenPlaysInsertionModesAndStrength() {
        signIn()
        val a = openControl(14, "DaXiu")
        val b = (a.fragment() as ControlDaXiuFragment).binding
        // DaXiu rows play their pulse commands, excutePjCommands.
        a.modesLoadAndPlay(14, b.selectModeList) { it.items[1].excutePjCommands!!.map { c -> c.command } }

        frames.clear()
        b.sbEnterStrength.release(40)
        // The strength bar sends dxRtdCommandByProgress frames for the current dxRtdType, the same
        // frame getPjCommandByProgress(14, 40) returns.
        assertTrue(until { sent(dxRtdCommandByProgress(40)) })
        frames.clear()
        b.sbEnterStrength.release(0)
        assertTrue(until { sent(getPjStopCommand(14)) })

        // the favorite reaches the server (this screen reads its own reply format)
        val daily = serverModes(14).first.first { it["name"].asString == "每日一试" }
        b.cachitoModeHeader.ivCollectMeiri.tap()
        assertTrue(until { loves(14).any { it["mode_id"].asInt == daily["id"].asInt } })
        a.renameRow(14, b.selectModeList, 0, "Evening")
        a.opens(b.diyToAdd, DiscoveryModeActivity::class.java, 14)
    }

    @Test
    fun shikong4ScreenPlaysTheShownModeAndBothSliders() {
        signIn()
        val a = openControl(38, "ShiKong4")
        val f = a.fragment() as ControlShikong4Fragment
        val b = f.binding
        a.modesLoadAndPlay(38, b.selectModeList) { emptyList() }
        frames.clear()
        b.ivPlayRight.tap()
        // Play sends the shown mode's vibration commands. A second tap deselects the button and
        // sends f.stopShortCommand.
        assertTrue(until { sentAll(f.modeListAdapter.items[1].excuteSxCommands!!.map { it.command }.take(2)) })
        frames.clear()
        b.ivPlayRight.tap()
        assertFalse(b.ivPlayRight.isSelected)
        assertTrue(until { sent(f.stopShortCommand) })

        frames.clear()
        b.sbSx.release(60)
        b.sbPj.release(40)
        assertTrue(until { sent(getSxCommandByProgress(38, 60)) && sent(getPjCommandByProgress(38, 40)) })
        frames.clear()
        b.sbSx.release(0)
        b.sbPj.release(0)
        // At 0 the vibration bar sends stopShortCommand, while the pulse bar sends the level-0
        // pulse frame.
        assertTrue(until { sent(f.stopShortCommand) && sent(getPjCommandByProgress(38, 0)) })

        val daily = serverModes(38).first.first { it["name"].asString == "每日一试" }
        b.cachitoModeHeader.ivCollectMeiri.tap()
        assertTrue(until { loves(38).any { it["mode_id"].asInt == daily["id"].asInt } })
        a.renameRow(38, b.selectModeList, 0, "Evening")
        // On SK4 the remote tile opens DiscoveryModeActivity.
        a.opens(b.layoutRemote, DiscoveryModeActivity::class.java, 38)
    }

    @Test
    fun shikong35ScreenDrivesTheConnectedDevice() {
        signIn()
        val a = openControl(41, "ShiKong 3.5")
        val b = (a.fragment() as ControlShikong35Fragment).binding
        // Connected before playing, because id 41 is driven over the GATT link.
        deviceConnects()
        a.modesLoadAndPlay(41, b.selectModeList) { it.items[1].commands!!.map { c -> c.command } }

        frames.clear()
        b.seekBarSx.release(60)
        assertTrue(until { sent(getSxCommandByProgress(41, 60)) })
        // After the remote tile is tapped, the sliders must keep sending the same frames.
        b.layoutRemote.tap()
        frames.clear()
        b.seekBarSx.release(60)
        assertTrue(until { sent(getSxCommandByProgress(41, 60)) })
        b.seekBarPj.release(40)
        assertTrue(until { sent(getPjCommandByProgress(41, 40)) })
        frames.clear()
        b.seekBarSx.release(0)
        // This literal equals getSxStopCommand(41) as pinned in CommandRulesTest.
        assertTrue(until { sent("71000B**-0200-####-0100-6400000002") })

        a.favoriteDaily(41, b.cachitoModeHeader.ivCollectMeiri, b.garviVio1)
        a.renameRow(41, b.selectModeList, 0, "Evening")
        a.opens(b.diyToAdd, DiyListActivity::class.java, 41)
    }

    @Test
    fun manbuScreenDrivesTheConnectedDevice() {
        signIn()
        val a = openControl(26, "Manbu Pro")
        val b = (a.fragment() as ControlManbuFragment).binding
        deviceConnects()
        a.modesLoadAndPlay(26, b.selectModeList) { it.items[1].commands!!.map { c -> c.command } }

        frames.clear()
        b.seekBarSx.release(60)
        assertTrue(until { sent(getSxCommandByProgress(26, 60)) })
        frames.clear()
        b.seekBarSx.release(0)
        assertTrue(until { sent(getSxStopCommand(26)) })
        // the Switch tile and the HF switch send their toggle frames
        b.layoutSwitchDevice.tap()
        assertTrue(until { sent("710006**-0010-####-0100-0500000000") })
        b.swHfSx.tap()
        assertTrue(until { sent("710006**-0004-####-0100-0100000000") })

        a.renameRow(26, b.selectModeList, 0, "Evening")
        a.opens(b.diyToAdd, DiscoveryModeActivity::class.java, 26)
        // Manbu's remote entry is toRemoteTv instead of layoutRemote.
        a.opens(b.toRemoteTv, RemoteActivity::class.java, 26)
    }
}
