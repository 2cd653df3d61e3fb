/*
 * Checks the refusals, branches and shutdown paths of remote sessions and random mixes against the
 * server. Sessions are made from either side. The app's screens start or join them, while
 * launchRemote, joinRemote, closeRemote and sendCommand calls play the other account, and
 * remoteInfo reads back what the server recorded. Where a toast could linger from an earlier step,
 * ShadowToast is reset before the check, and frames is cleared before frames are checked. Closing
 * a scenario at the end is itself checked in places, because leaving a screen must send stop
 * frames.
 */
package com.android.youtao.cachito

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.FreeConfigControlActivity
import com.android.youtao.cachito.ui.activity.FreeConfigRemoteActivity
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.setUserAccount
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.ui.fragment.free.FreeConfigDcbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigDxFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigMbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeDcbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeDxFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeMbFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeMzFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeSk4Fragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeSkFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeThFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeXgFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigSk4Fragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigSkFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigThFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigXgFragment
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules, branches and error paths under jobs 20 and 21. */
class FreeRulesTest : FreeTestBase() {

    /**
     * Opens a session on the server for owner without any screen and returns its code; deviceIds
     * lists the devices of a mix session.
     */
    fun launchRemote(owner: String, deviceId: Int, deviceIds: List<Int> = emptyList()): String =
        post("/appRemote/launchRemote", mapOf("account" to owner, "deviceId" to deviceId, "deviceIds" to deviceIds))["data"].asString

    @Test
    fun randomMixSelectionRulesRefuseWhatTheyMust() {
        signIn()
        val (scenario, random) = openRandomMix()
        // A refused choice must return no intent and leave exactly message as the latest toast,
        // and the reset keeps an earlier toast from matching.
        fun refused(message: String, vararg ids: Int) {
            ShadowToast.reset()
            assertNull("${ids.toList()} must be refused", random.start(*ids))
            assertEquals("${ids.toList()}", message, lastToast())
        }
        // fewer than two: the start button is not armed
        refused("奖池数量不足", 15)
        // at most one of each kind; a Manbu pair is two Bluetooth devices, refused by that rule first
        refused(random.getString(R.string.random_only_one_ble_connect), 41, 25)
        refused(random.getString(R.string.random_only_one_ble_connect), 25, 26)
        // 15 and 33 are two TouHuan devices, and 22 and 34 below are two ShiKong devices.
        refused(random.getString(R.string.random_touhuan_only_one), 15, 33)
        refused(random.getString(R.string.random_shikong_only_one), 22, 34)
        // the cap: 2 with DaXiu (even beside a ShiKong), 3 with a ShiKong, otherwise 4
        refused(random.getString(R.string.random_daxiu_max_2), 14, 22, 24)
        // Four devices with a ShiKong go over its cap of 3, and five other devices go over 4. The
        // DaXiu set just above fails at three devices, because its cap of 2 still holds beside a
        // ShiKong.
        refused(random.getString(R.string.random_shikong_max_3), 22, 15, 24, 32)
        refused(random.getString(R.string.random_max_4), 15, 24, 32, 42, 23)
        // what the caps allow goes through, in the order the badges were pinned
        assertEquals(listOf(14, 15), random.start(14, 15)?.getIntegerArrayListExtra("deviceIds"))
        // Three devices with a ShiKong pass, as do four with neither kind, and the list keeps the
        // pinning order.
        assertEquals(listOf(22, 15, 24), random.start(22, 15, 24)?.getIntegerArrayListExtra("deviceIds"))
        assertEquals(listOf(15, 24, 32, 42), random.start(15, 24, 32, 42)?.getIntegerArrayListExtra("deviceIds"))
        scenario.close()
    }

    @Test
    fun joiningAWrongOrClosedCodeShowsTheFailureAndOpensNothing() {
        signIn()
        val owner = newAccount()
        // This code is made by another account and closed on the server before any screen tries
        // it.
        val closed = launchRemote(owner, 15)
        post("/appRemote/closeRemote", mapOf("account" to owner, "code" to closed))

        val (randomScenario, random) = openRandomMix()
        // An unknown code and a closed one each show the server's own message, and neither starts
        // a screen.
        for ((code, message) in listOf("999999" to "no remote session has the code 999999", closed to "this remote session is closed")) {
            ShadowToast.reset()
            random.binding.tvJoinRemote.tap()
            random.enterInDialog(code)
            assertTrue(until { lastToast() == message })
            assertNull(random.nextStarted())
        }
        randomScenario.close()

        // The same join path from RemoteActivity is refused, starts nothing and leaves the screen
        // open.
        val (remoteScenario, remote) = launch<RemoteActivity>(Intent(app, RemoteActivity::class.java).putExtra("deviceId", 15))
        remote.binding.joinRemoteBtn.tap()
        remote.enterInDialog("999999")
        assertTrue(until { lastToast() == "no remote session has the code 999999" })
        assertNull(remote.nextStarted())
        assertFalse(remote.isFinishing)
        remoteScenario.close()
    }

    @Test
    fun joiningByCodeOpensControlInRemoteModeAndSendsToTheOwner() {
        signIn()
        val owner = newAccount()

        // one device: the control screen of the owner's device opens in remote mode
        val single = launchRemote(owner, 22)
        // RemoteActivity is opened for device 15, but joining a one-device session opens control
        // for the owner's device, 22.
        val (remoteScenario, remote) = launch<RemoteActivity>(Intent(app, RemoteActivity::class.java).putExtra("deviceId", 15))
        remote.binding.joinRemoteBtn.tap()
        remote.enterInDialog(single)
        // Joining starts the control screen, then this screen finishes.
        assertTrue(until(5000) { remote.isFinishing })
        val control = remote.nextStarted()!!
        assertEquals(DeviceControlActivity::class.java.name, control.component?.className)
        assertEquals(22, control.getIntExtra("deviceId", 0))
        // DeviceControlActivity gets the remote flag and code under the camelCase keys isRemote
        // and remoteCode.
        assertTrue(control.getBooleanExtra("isRemote", false))
        assertEquals(single, control.getStringExtra("remoteCode"))
        // After the join the server's session status reads 1, while
        // ownerEndsTheMixSessionFromTheCodeScreen expects 2 after the owner closes.
        assertEquals(1, remoteInfo(owner, single)["remote"].asJsonObject["status"].asInt)
        remoteScenario.close()

        // several devices: the random mix control opens with the owner's devices, and what the
        // sliders and mode cards send is queued for the owner instead of going on air
        val multi = launchRemote(owner, 111, listOf(15, 24))
        val (randomScenario, random) = openRandomMix()
        random.binding.tvJoinRemote.tap()
        random.enterInDialog(multi)
        // peek waits for the start without taking the intent, and nextStarted then takes it.
        assertTrue(until { shadowOf(random).peekNextStartedActivity() != null })
        val intent = random.nextStarted()!!
        randomScenario.close()
        assertEquals(FreeConfigControlActivity::class.java.name, intent.component?.className)
        // The mix control reads the snake_case keys is_remote and remote_code, unlike the
        // one-device screen.
        assertTrue(intent.getBooleanExtra("is_remote", false))
        assertEquals(multi, intent.getStringExtra("remote_code"))
        assertEquals(listOf(15, 24), intent.getIntegerArrayListExtra("deviceIds"))

        val (scenario, screen) = launch<FreeConfigControlActivity>(intent)
        // The start-remote button is hidden in remote mode.
        assertEquals(View.GONE, screen.binding.tvStartRemote.visibility)
        val fm = screen.supportFragmentManager
        val th = fm.findFragmentById(screen.binding.fragmentContainer1.id) as FreeConfigThFragment
        val xgModes = fm.findFragmentById(screen.binding.fragmentContainerMode2.id) as FreeConfigModeXgFragment
        assertTrue(until { xgModes.binding.modeTs1.visibility == View.VISIBLE })
        frames.clear()
        th.binding.sbStrength1.release(60)
        xgModes.binding.modeTs1.tap()
        val received = JsonArray()
        // remoteInfo is polled and its commands are added up until at least two have come, one
        // expected per device; associate keeps the last entry for each device id.
        assertTrue(until { received.addAll(remoteInfo(owner, multi)["commands"].asJsonArray); received.size() >= 2 })
        val byDevice = received.associate { it.asJsonObject["deviceId"].asInt to it.asJsonObject }
        // Device 15's slider at 60 arrives as the first sx frame of its entry.
        assertEquals(getSxCommandByProgress(15, 60), byDevice[15]!!["sxCommand"].asJsonArray[0].asJsonObject["command"].asString)
        // The Xg card's whole command list goes out, in order, as device 24's sx list.
        assertEquals(xgModes.commandList.map { it.command },
            byDevice[24]!!["sxCommand"].asJsonArray.map { it.asJsonObject["command"].asString })
        assertTrue("nothing goes on air in remote mode", frames.isEmpty())

        // leaving asks, then closes the screen
        screen.onBackPressedDispatcher.onBackPressed()
        screen.clickText(screen.getString(R.string.common_confirm))
        assertTrue(until { screen.isFinishing })
        scenario.close()
    }

    @Test
    fun ownerOfAMixSessionRunsThePartnersFramesUntilThePartnerCloses() {
        signIn()
        val (controlScenario, control) = launch<FreeConfigControlActivity>(Intent(app, FreeConfigControlActivity::class.java)
            .putIntegerArrayListExtra("deviceIds", arrayListOf(14, 38)))
        // The owner starts the session from the mix screen, and the code screen then shows the
        // code and the pairing title.
        control.binding.tvStartRemote.tap()
        assertTrue(until { shadowOf(control).peekNextStartedActivity() != null })
        val (scenario, remote) = launch<FreeConfigRemoteActivity>(control.nextStarted()!!)
        val code = remote.remoteCode
        assertEquals(remote.getString(R.string.fmt_remote_code, code), remote.binding.tvRemoteCode.text.toString())
        assertEquals(remote.getString(R.string.remote_pairing), remote.binding.tvRemoteTitle.text.toString())

        val partner = newAccount()
        post("/appRemote/joinRemote", mapOf("account" to partner, "code" to code))
        // The title switches to paired once the partner has joined on the server.
        assertTrue(until { remote.binding.tvRemoteTitle.text.toString() == remote.getString(R.string.remote_paired) })

        // DaXiu real-time frames (type 82) are rebuilt from their progress; ShiKong 4 frames are
        // rebuilt as its pulse frame unless they are of type 51 or 01
        frames.clear()
        // The DaXiu frame at progress 40 becomes dxRtdCommandByProgress(40) and the Sk4 frame at
        // 30 becomes sk4PjCommandByProgress(30), while the type 51 frame goes out as it was sent.
        sendCommand(partner, code, 14, "710003**-8200-####-0000-0000000000", progress = 40)
        sendCommand(partner, code, 38, "710017**-0400-####-0302-1900000000", progress = 30)
        sendCommand(partner, code, 38, "710017**-5100-####-0000-0300000000")
        assertTrue(until {
            sent(dxRtdCommandByProgress(40)) && sent(sk4PjCommandByProgress(30)) && sent("710017**-5100-####-0000-0300000000")
        })
        // The Sk4 frame never goes out as the partner sent it, only in its rebuilt form.
        assertFalse(sent("710017**-0400-####-0302-1900000000"))

        // the partner ends it: the title says so, both devices are stopped, a notice is shown
        frames.clear()
        post("/appRemote/closeRemote", mapOf("account" to partner, "code" to code))
        assertTrue(until { remote.binding.tvRemoteTitle.text.toString() == remote.getString(R.string.remote_closed_title) })
        // When the partner closes, the screen sends a stop frame to each of 14 and 38.
        assertTrue(until { sent("710003**-1F00-####-0000-0000000000") && sent("710017**-0F00-####-0100-6400000002") })
        // The notice waits for confirm before the screen finishes.
        remote.clickText(remote.getString(R.string.common_confirm))
        assertTrue(until { remote.isFinishing })
        scenario.close()
        controlScenario.close()
    }

    @Test
    fun modeCardsToggleAndTheSliderTakesOver() {
        signIn()
        val (scenario, screen) = launch<FreeConfigControlActivity>(Intent(app, FreeConfigControlActivity::class.java)
            .putIntegerArrayListExtra("deviceIds", arrayListOf(15, 24)))
        val fm = screen.supportFragmentManager
        val th = fm.findFragmentById(screen.binding.fragmentContainer1.id) as FreeConfigThFragment
        val modes = fm.findFragmentById(screen.binding.fragmentContainerMode1.id) as FreeConfigModeThFragment
        val cards = modes.binding
        // Both the Ts and Mr cards must be shown before they are tapped.
        assertTrue(until { cards.modeTs1.visibility == View.VISIBLE && cards.modeMr1.visibility == View.VISIBLE })

        frames.clear()
        cards.modeTs1.tap()
        // Ts sends the first frame of commandList.
        assertTrue(until { sent(modes.commandList[0].command) })
        // the other card takes over; only one runs at a time
        frames.clear()
        cards.modeMr1.tap()
        assertTrue(cards.modeMr1.isSelected && !cards.modeTs1.isSelected)
        // Mr plays from loopCommandList, and selecting it deselects Ts.
        assertTrue(until { sent(modes.loopCommandList[0].command) })
        // tapping the running card again stops the device
        frames.clear()
        cards.modeMr1.tap()
        assertFalse(cards.modeMr1.isSelected)
        // A second tap on the running card deselects it and sends this device's stop frame.
        assertTrue(until { sent("710004**-0400-####-0302-0000000000") })
        // a slider release ends the mode; below 2 it sends the stop frame
        cards.modeTs1.tap()
        frames.clear()
        // A release at 1 is under the threshold of 2, so the running card is deselected and the sx
        // stop frame for 15 goes out in place of a strength frame.
        th.binding.sbStrength1.release(1)
        assertFalse(cards.modeTs1.isSelected)
        assertTrue(until { sent(getSxStopCommand(15)) })
        // leaving the screen stops every device
        frames.clear()
        // Closing the scenario destroys the screen, which stops both devices.
        scenario.close()
        assertTrue(until { sent(getSxStopCommand(15)) && sent("710000**-0400-####-0601-0000000000") })
    }
    @Test
    fun eachDeviceKindGetsItsOwnPanesAndFrames() {
        signIn()
        val (scenario, screen) = launch<FreeConfigControlActivity>(Intent(app, FreeConfigControlActivity::class.java)
            .putIntegerArrayListExtra("deviceIds", arrayListOf(22, 38, 32, 14)))
        val fm = screen.supportFragmentManager
        val b = screen.binding
        val panes = listOf(b.fragmentContainer1, b.fragmentContainer2, b.fragmentContainer3, b.fragmentContainer4)
            .map { fm.findFragmentById(it.id)!! }
        val modePanes = listOf(b.fragmentContainerMode1, b.fragmentContainerMode2, b.fragmentContainerMode3, b.fragmentContainerMode4)
            .map { fm.findFragmentById(it.id)!! }
        // Pane and mode pane classes follow device order: ShiKong 22, Sk4 38, Dcb 32 and DaXiu 14.
        assertEquals(listOf(FreeConfigSkFragment::class, FreeConfigSk4Fragment::class, FreeConfigDcbFragment::class, FreeConfigDxFragment::class),
            panes.map { it::class })
        assertEquals(listOf(FreeConfigModeSkFragment::class, FreeConfigModeSk4Fragment::class, FreeConfigModeDcbFragment::class, FreeConfigModeDxFragment::class),
            modePanes.map { it::class })
        // every mode pane gets its device's random heart modes
        assertTrue(until { modePanes.all { it.requireView().findViewById<View>(R.id.mode_ts_1)?.visibility == View.VISIBLE } })

        frames.clear()
        val sk = panes[0] as FreeConfigSkFragment
        sk.binding.sbStrength1.release(50)
        // The ShiKong pane's second slider sends on device 22's pj channel at 40. Sk4 sends its
        // pulse frame and DaXiu a real-time frame, each built from the released value.
        sk.binding.sbStrength2.release(40)
        (panes[1] as FreeConfigSk4Fragment).binding.sbStrength2.release(30)
        (panes[2] as FreeConfigDcbFragment).binding.sbStrength1.release(60)
        (panes[3] as FreeConfigDxFragment).binding.sbStrength1.release(45)
        assertTrue(until {
            sent(getSxCommandByProgress(22, 50)) && sent(getPjCommandByProgress(22, 40)) && sent(sk4PjCommandByProgress(30)) &&
                sent(getSxCommandByProgress(32, 60)) && sent(dxRtdCommandByProgress(45))
        })
        frames.clear()
        scenario.close()
        // On close, the check passes if either the Sk4 pane's controlKey or the DaXiu pane's
        // deviceUuid is among the sent frames.
        assertTrue(until { sent((panes[1] as FreeConfigSk4Fragment).controlKey) || sent((panes[3] as FreeConfigDxFragment).deviceUuid) })

        // Manbu, TouHuan, Xg and a device without a pane of its own (the TouHuan one, Mz modes)
        val (second, other) = launch<FreeConfigControlActivity>(Intent(app, FreeConfigControlActivity::class.java)
            .putIntegerArrayListExtra("deviceIds", arrayListOf(26, 33, 24, 42)))
        val ob = other.binding
        // Device 42 has no pane of its own, so it gets the TouHuan pane with the Mz mode pane.
        assertEquals(listOf(FreeConfigMbFragment::class, FreeConfigThFragment::class, FreeConfigXgFragment::class, FreeConfigThFragment::class),
            listOf(ob.fragmentContainer1, ob.fragmentContainer2, ob.fragmentContainer3, ob.fragmentContainer4)
                .map { other.supportFragmentManager.findFragmentById(it.id)!!::class })
        assertEquals(listOf(FreeConfigModeMbFragment::class, FreeConfigModeThFragment::class, FreeConfigModeXgFragment::class, FreeConfigModeMzFragment::class),
            listOf(ob.fragmentContainerMode1, ob.fragmentContainerMode2, ob.fragmentContainerMode3, ob.fragmentContainerMode4)
                .map { other.supportFragmentManager.findFragmentById(it.id)!!::class })
        second.close()
    }

    @Test
    fun startingASessionNeedsTheBluetoothLinkAndTheServersCode() {
        // a Bluetooth-linked device that is not connected cannot be shared
        signIn()
        // 41 is Bluetooth-linked and not connected here, so the start is refused at once and no
        // code is shown.
        val (linked, remote41) = launch<RemoteActivity>(Intent(app, RemoteActivity::class.java).putExtra("deviceId", 41))
        remote41.binding.sendRemoteBtn.tap()
        assertEquals(remote41.getString(R.string.ble_not_connected_connect_first), lastToast())
        assertFalse(remote41.binding.tvRemoteNum.isShown)
        linked.close()

        // the server refuses (an account it does not know): the failure shows, no code, nothing opens
        setUserAccount("99999999")
        val (single, remote) = launch<RemoteActivity>(Intent(app, RemoteActivity::class.java).putExtra("deviceId", 15))
        remote.binding.sendRemoteBtn.tap()
        // The server refuses the unknown account, and the screen shows remote_start_failed.
        assertTrue(until { lastToast() == remote.getString(R.string.remote_start_failed) })
        assertFalse(remote.binding.tvRemoteNum.isShown)
        // without a code, leaving does not ask
        remote.onBackPressedDispatcher.onBackPressed()
        // With no code there is no confirm dialog, so the back press finishes the screen at once.
        assertTrue(remote.isFinishing)
        single.close()

        // The previous screen left the same failure toast, so without this reset the next check
        // could pass on the old one.
        ShadowToast.reset()
        val (mix, screen) = launch<FreeConfigControlActivity>(Intent(app, FreeConfigControlActivity::class.java)
            .putIntegerArrayListExtra("deviceIds", arrayListOf(15, 24)))
        screen.binding.tvStartRemote.tap()
        assertTrue(until { lastToast() == screen.getString(R.string.remote_start_failed) })
        // The mix screen, refused the same way, starts no code screen.
        assertNull(screen.nextStarted())
        mix.close()
    }

    @Test
    fun ownerEndsTheMixSessionFromTheCodeScreen() {
        signIn()
        val (controlScenario, control) = launch<FreeConfigControlActivity>(Intent(app, FreeConfigControlActivity::class.java)
            .putIntegerArrayListExtra("deviceIds", arrayListOf(15, 24)))
        control.binding.tvStartRemote.tap()
        assertTrue(until { shadowOf(control).peekNextStartedActivity() != null })
        val (scenario, remote) = launch<FreeConfigRemoteActivity>(control.nextStarted()!!)
        // The owner's close asks for confirm first.
        remote.binding.btnClose.tap()
        remote.clickText(remote.getString(R.string.common_confirm))
        assertTrue(until { remote.isFinishing })
        // Looked up as account 10000001, the session now has status 2.
        assertEquals(2, remoteInfo("10000001", remote.remoteCode)["remote"].asJsonObject["status"].asInt)
        scenario.close()
        controlScenario.close()
    }

    @Test
    fun partnerEndingASingleDeviceSessionStopsTheOwnersPolling() {
        signIn()
        val (scenario, remote) = launch<RemoteActivity>(Intent(app, RemoteActivity::class.java).putExtra("deviceId", 15))
        remote.binding.sendRemoteBtn.tap()
        assertTrue(until { remote.binding.tvRemoteNum.isShown })
        val partner = newAccount()
        post("/appRemote/joinRemote", mapOf("account" to partner, "code" to remote.remoteCode))
        // The button text changes to paired once the partner joins, then to closed after the
        // partner closes.
        assertTrue(until { remote.binding.sendRemoteBtn.text.toString() == remote.getString(R.string.remote_paired) })
        post("/appRemote/closeRemote", mapOf("account" to partner, "code" to remote.remoteCode))
        assertTrue(until { remote.binding.sendRemoteBtn.text.toString() == remote.getString(R.string.remote_closed_title) })
        // no poll is scheduled any more
        assertTrue(remote.looperJob?.isActive != true)
        scenario.close()
    }
}
