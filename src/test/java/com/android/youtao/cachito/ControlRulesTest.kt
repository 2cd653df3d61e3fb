/*
 * Drives the device control screen through ControlTestBase: each test signs in, opens
 * DeviceControlActivity for a device id with openControl, acts on the hosted fragment's views, and
 * checks the results. Those results are the frames recorded by sent, the server records read back
 * with post, toasts and the app's shared fields. Checks that follow an action wait with until, or
 * with pump when they assert that something did not happen. frames.clear() before an action
 * narrows a later sent check to the frames that action produced. Screens are destroyed with
 * close(), which the loops below need before they open the next screen.
 */
package com.android.youtao.cachito

import android.view.View
import device.Peripheral
import device.Radio
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.sk4PulseType
import com.android.youtao.cachito.net.CsGO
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
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules device control rests on: which screen a device id gets, the mode lists kept for when
 * the server cannot be reached, the pulse tabs of DaXiu and ShiKong 4 and the frames they give,
 * the Manbu alarm clock, the check-in record, and stopping the device when the screen goes.
 */
class ControlRulesTest : ControlTestBase() {

    @Test
    fun everyDeviceIdOpensItsFamilyScreen() {
        signIn()
        // Maps each device id to the fragment class its control screen must host; ids 13 and 24
        // expect the common screen. Only the listed ids are checked.
        val families = mapOf(
            14 to ControlDaXiuFragment::class.java,
            15 to ControlTouHuanFragment::class.java, 33 to ControlTouHuanFragment::class.java,
            36 to ControlTouHuanFragment::class.java, 47 to ControlTouHuanFragment::class.java,
            22 to ControlShiKongFragment::class.java, 23 to ControlShiKongFragment::class.java,
            34 to ControlShiKongFragment::class.java, 35 to ControlShiKongFragment::class.java,
            25 to ControlManbuFragment::class.java, 26 to ControlManbuFragment::class.java,
            32 to ControlTanchunFragment::class.java, 42 to ControlTanchunFragment::class.java,
            38 to ControlShikong4Fragment::class.java, 41 to ControlShikong35Fragment::class.java,
            13 to ControlCommonFragment::class.java, 24 to ControlCommonFragment::class.java,
        )
        for ((id, family) in families) {
            val a = openControl(id, "Device $id")
            // fragment() takes the first fragment of the support fragment manager, so the family
            // fragment must be that first entry; the message names the failing id.
            assertEquals("device $id", family, a.fragment().javaClass)
            // The name extra passed to openControl must reach the title view unchanged.
            assertEquals("Device $id", a.view<android.widget.TextView>("tvDeviceName").text.toString())
            // Destroying each screen before the next keeps the lookups for the next id on a single
            // live screen.
            a.close()
        }
    }

    @Test
    fun modeListsFallBackToTheListsLastSavedForTheDeviceWhenTheServerFails() {
        signIn()
        // one device of every family, opened once while the server answers
        val ids = listOf(14, 15, 24, 26, 32)
        for (id in ids) {
            val a = openControl(id)
            // The online visit must finish loading, shown by a non-empty adapter, before the
            // screen goes, because the offline run expects these lists back.
            assertTrue("device $id", until { a.modes().itemCount > 0 })
            a.close()
        }
        // Expected offline content per id is the ids of the server's first and second lists, each
        // without its first two entries. For example, a first list with ids [a, b, c, d] is
        // expected offline as [c, d].
        val saved = ids.associateWith { id -> serverModes(id).let { it.first.drop(2).map { m -> m["id"].asInt } to it.second.drop(2).map { m -> m["id"].asInt } } }

        // Binding port 0 takes a free port, and use closes the socket at once, so nothing listens
        // on that port and requests to it fail.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Every screen opened after this sends its requests to that dead host, which forces the
        // fallback path.
        System.setProperty(CsGO.MAIN_HOST_PROPERTY, "http://127.0.0.1:$closedPort")
        // the common screen (24) shows the server's first list only, with no fallback
        for (id in ids - 24) {
            val offline = openControl(id)
            // The first list is awaited because the failed request must finish before the fallback
            // shows; the second list, cachitoModes, is read once the first has matched.
            assertTrue("device $id", until { offline.modes().items.map { it.id } == saved[id]!!.first })
            assertEquals(saved[id]!!.second, offline.modes().cachitoModes.map { it.id })
            offline.close()
        }
        // a device never opened before has nothing to show
        val never = openControl(23)
        // A fixed wait is used because an empty list is also the state before loading, so only
        // elapsed time gives the check meaning.
        pump(1500)
        assertEquals(0, never.modes().itemCount)
    }

    /**
     * Fails if selectModeList has no adapter yet or uses another adapter type.
     */
    private fun android.app.Activity.modes() =
        view<androidx.recyclerview.widget.RecyclerView>("selectModeList").adapter as DeviceModeListAdapter

    @Test
    fun daXiuPulseTabsSetTheRealTimeTypeOfTheInsertionFrames() {
        signIn()
        val a = openControl(14)
        val b = (a.fragment() as ControlDaXiuFragment).binding
        pump(500)
        // Before any tab is tapped, the real-time type must be 0, the same value that tab 0 sets.
        assertEquals(0, App.instance.dxRtdType)
        // Expected frames at strength 40 for tabs 0 to 4 in order; tabs 0 and 1 expect the same
        // frame.
        val expected = listOf(
            "710003**-8200-####-0100-6400003102", "710003**-8200-####-0100-6400003102",
            "710003**-8200-####-0100-6400003502", "710003**-8200-####-0100-6400003D02",
            "710003**-8200-####-0100-14001C6401",
        )
        for (tab in 0..4) {
            // Cleared for each tab, so the stop and strength checks only see frames caused by this
            // tab.
            frames.clear()
            b.layoutTab.getChildAt(tab).tap()
            assertEquals(tab, App.instance.dxRtdType)
            // a new tab stops what the old one played (the first tab is already shown)
            if (tab > 0) assertTrue(until { sent("710003**-1F00-####-0000-0000000000") })
            // Only tab 2 shows the pause button.
            assertEquals(tab == 2, b.ivRtdPause.isShown)
            b.sbEnterStrength.release(40)
            assertTrue("tab $tab", until { sent(expected[tab]) })
            // The sent frame must equal what dxRtdCommandByProgress builds for 40 from the type
            // just set in App.instance.dxRtdType.
            assertEquals(expected[tab], dxRtdCommandByProgress(40))
        }
    }

    @Test
    fun daXiuHeatsOnlyWithATemperatureAndADurationAndCountsTheDurationDown() {
        signIn()
        val a = openControl(14)
        val b = (a.fragment() as ControlDaXiuFragment).binding
        pump(300)
        // Heating frame expected once temperature 50 and a one-minute duration are both set; the
        // off frame used later differs from it.
        val heat = "710003**-9000-####-0000-2D00000000"
        // a duration without a temperature is refused and rolled back
        b.sbTemperatureDuration.release(5)
        assertEquals(a.getString(R.string.control_adjust_temperature_first), lastToast())
        assertEquals(0, b.sbTemperatureDuration.progress)
        // a temperature alone asks for the duration
        frames.clear()
        b.sbTemperature.release(50)
        assertEquals(a.getString(R.string.control_adjust_heating_duration), lastToast())
        // Absence cannot be awaited, so a fixed wait comes before the negative check.
        pump(300)
        assertFalse(sent(heat))
        // both: heating at 50 % (45 degrees) for one minute, counted down on screen
        b.sbTemperatureDuration.release(1)
        assertTrue(until { sent(heat) })
        // One minute displays as 01:00 or 00:xx, and the pattern accepts both.
        assertTrue(until { b.tvTemperatureCountdown.isShown && b.tvTemperatureCountdown.text.matches(Regex("0[01]:[0-5][0-9]")) })
        val shown = b.tvTemperatureCountdown.text.toString()
        // Equal-width mm:ss strings sort in time order, so a smaller string proves the countdown
        // moved; for example, "00:59" < "01:00".
        assertTrue(until(4000) { b.tvTemperatureCountdown.text.toString() < shown })
        // turning the temperature off stops heating and the countdown
        frames.clear()
        // Temperature 0 sends the off frame, hides the countdown and resets the duration bar to 0.
        b.sbTemperature.release(0)
        assertTrue(until { sent("710003**-1000-####-0000-0000000000") })
        assertFalse(b.tvTemperatureCountdown.isShown)
        assertEquals(0, b.sbTemperatureDuration.progress)
        // a mode started while heating stops the heating
        b.sbTemperature.release(50)
        b.sbTemperatureDuration.release(1)
        // Waits for heating and for at least two mode rows, because row 1 is tapped next.
        assertTrue(until { sent(heat) && (b.selectModeList.adapter as DeviceModeListAdapter).itemCount > 1 })
        frames.clear()
        // Starting mode row 1 while heating must send the same off frame as setting temperature 0.
        b.selectModeList.row(1).tap()
        assertTrue(until { sent("710003**-1000-####-0000-0000000000") })
    }

    @Test
    fun shikong4PulseTabsSetThePulseTypeOfTheInsertionFrames() {
        signIn()
        val a = openControl(38)
        val b = (a.fragment() as ControlShikong4Fragment).binding
        pump(500)
        // The pulse type starts at 52, and tab n sets 52 + n, so tabs 0 to 5 give 52 to 57.
        assertEquals(52, sk4PulseType)
        val expected = listOf(
            "710017**-5200-####-0100-2D3E150002", "710017**-5300-####-0100-6400003402",
            "710017**-5400-####-0100-6400003302", "710017**-5500-####-0100-6400002802",
            "710017**-5600-####-0100-6400003A02", "710017**-5700-####-0100-2D3E150002",
        )
        for (tab in 0..5) {
            b.layoutTab.getChildAt(tab).performClick()
            // Checked straight after performClick without until, so the click must set
            // sk4PulseType synchronously.
            assertEquals(52 + tab, sk4PulseType)
            // Cleared after the tab change, so only this tab's strength frame is matched.
            frames.clear()
            b.sbPj.release(40)
            assertTrue("tab $tab", until { sent(expected[tab]) })
        }
    }

    @Test
    fun daXiuCardsOnTheSecondTabPlayThatListsExploreAndDailyModes() {
        signIn()
        val b = (openControl(14, "DaXiu").fragment() as ControlDaXiuFragment).binding
        val second = serverModes(14).second
        // Finds the second-list entry with exactly this name and returns its excutePjCommands
        // strings; first throws if no entry has the name.
        fun pj(name: String) = second.first { it["name"].asString == name }["excutePjCommands"].asJsonArray.map { it.asJsonObject["command"].asString }
        // tab2 switches the header to the second list's cards before a card is tapped.
        b.cachitoModeHeader.tab2.tap()
        frames.clear()
        b.cachitoModeHeader.layoutMeiri.tap()
        // Only the first two frames of the mode are awaited, not the whole list.
        assertTrue(until { sentAll(pj("每日一试").take(2)) })
        frames.clear()
        b.cachitoModeHeader.layoutTansuo.tap()
        assertTrue(until { sentAll(pj("探索").take(2)) })
    }

    @Test
    fun shikong4OffersTheHj002BelowTheServersFirmwareTheForcedUpgradeAndShowsTheSdkFailure() {
        signIn()
        // The server forces the firmware upgrade before the screen opens; the next test leaves
        // this unset and expects no offer.
        servers.store().forceFirmwareUpdate(2)
        val a = openControl(38)
        val f = a.fragment() as ControlShikong4Fragment
        // The peripheral is advertised only after the screen's scan is running.
        assertTrue(until { Radio.scanning() })
        Peripheral("HJ-002", "D0:00:00:00:00:04").status(0x17, 80).control().upgrade(1).advertise()
        // Once the screen hears the device, it selects index 1 and sets pendingValue to 3.
        assertTrue(until { f.selectedIndex == 1 })
        assertEquals(3, f.pendingValue)
        a.clickText(a.getString(R.string.ota_upgrade_now))
        a.clickText(a.getString(R.string.common_confirm))
        // Expected toast is the OTA-failed format filled with the unknown-error text for code -1.
        val failure = a.getString(R.string.control_ota_failed_fmt, a.getString(R.string.ota_error_unknown, -1))
        // Both must hold together: the failure toast is shown and no connection is left pending.
        assertTrue(until { lastToast() == failure && !f.connectionPending })
    }

    @Test
    fun shikong4LeavesTheHj002AloneUnlessTheServerForcesTheUpgrade() {
        signIn()
        val f = openControl(38).fragment() as ControlShikong4Fragment
        assertTrue(until { Radio.scanning() })
        Peripheral("HJ-002", "D0:00:00:00:00:04").status(0x17, 80).control().upgrade(1).advertise()
        // pendingValue 3 shows that the same device was heard and read.
        assertTrue(until { f.pendingValue == 3 })
        // Extra time lets any late offer appear before the negative checks.
        pump(1000)
        assertEquals(-1, f.selectedIndex)
        assertEquals(null, f.otaHelper)
    }

    @Test
    fun manbuShowsTheServersAlarmCountdownAndCancelsAnAlarmThatIsDue() {
        signIn()
        // Sets a server alarm before the screen opens: delayTime 90000 and runTime 60. The
        // countdown must start with 00:01:, so 90000 is 1 min 30 s.
        post("/user/setAlarmClock", mapOf("userId" to "10000001", "deviceId" to 26, "delayTime" to 90000, "runTime" to 60))
        val a = openControl(26)
        val b = (a.fragment() as ControlManbuFragment).binding
        assertTrue(until { b.txDeviceDjs.text.startsWith("00:01:") })
        val first = b.txDeviceDjs.text.toString()
        assertTrue(until(3000) { b.txDeviceDjs.text.toString() < first })
        a.close()

        // the alarm went off and the device still runs: the screen offers to cancel it
        servers.store().advanceClock(91000)
        val due = openControl(26)
        // A due alarm reads 00:00:00, and the screen offers to cancel it.
        assertTrue(until { (due.fragment() as ControlManbuFragment).binding.txDeviceDjs.text.toString() == "00:00:00" })
        due.clickText(due.getString(R.string.common_confirm))
        assertTrue(until { !alarm()["isRun"].asBoolean })
    }

    @Test
    fun manbuAlarmRowPostsThePickedDelayAndSendsTheAlarmFrame() {
        signIn()
        val a = openControl(26)
        val b = (a.fragment() as ControlManbuFragment).binding
        // The device is connected before the row is tapped.
        deviceConnects()
        b.rvDaojis.tap()
        assertTrue(until { a.findViewById<View>(R.id.btnConfirm)?.isShown == true })
        // 5 minutes from now, for 10 seconds
        a.findViewById<WheelView>(R.id.wheelView1)!!.currentItem = 1
        a.findViewById<WheelView>(R.id.wheelView2)!!.currentItem = 1
        a.findViewById<View>(R.id.btnConfirm)!!.tap()
        // Five minutes is 300000; requiring only more than 240000 allows for the time that passes
        // before the read.
        assertTrue(until { alarm()["isRun"].asBoolean && alarm()["clock"].asInt > 240000 })
        assertTrue(until { sent("71000600-0010-0000-0901-012C000A00") })
    }

    /**
     * Reads the server's alarm record (isRun, clock) for device 26 and user 10000001.
     */
    private fun alarm() = post("/user/getAlarmClock", mapOf("userId" to "10000001", "deviceId" to 26))["data"].asJsonObject

    @Test
    fun manbuProOffersItsTutorialUntilTheUserSaysNoLonger() {
        signIn()
        val a = openControl(26)
        a.clickText(a.getString(R.string.common_no_longer_prompt))
        // The no-longer-prompt choice must be stored through MMKVUtil.
        assertTrue(com.android.youtao.cachito.utils.MMKVUtil.getIsMbProTeach())
    }

    @Test
    fun checkInRecordsANumberForTheDeviceAndRefusesAnythingElse() {
        signIn()
        val a = openControl(22)
        a.view<View>("tvDaka").tap()
        // Empty input is refused with the enter-number toast.
        a.enterInDialog("")
        assertTrue(until { lastToast() == a.getString(R.string.device_input_number) })
        a.view<View>("tvDaka").tap()
        a.enterInDialog("3")
        assertTrue(until { lastToast() == a.getString(R.string.daka_success) })
        // The server's check-in count for device 22 becomes the entered 3.
        assertEquals(3, gcCount(22))

        // a remote session has no check-in
        val remote = openControl(22) { putExtra("isRemote", true).putExtra("remoteCode", "123456") }
        assertFalse(remote.view<View>("tvDaka").isShown)
    }

    /**
     * Takes gc_count for device_id from the account's device list; first throws
     * NoSuchElementException when the device is absent.
     */
    private fun gcCount(deviceId: Int): Int =
        post("/user/getUserGcCount", mapOf("userId" to "10000001"))["data"].asJsonObject["devices"].asJsonArray
            .map { it.asJsonObject }.first { it["device_id"].asInt == deviceId }["gc_count"].asInt

    @Test
    fun leavingTheScreenStopsTheDeviceButARemoteSessionAsksFirst() {
        signIn()
        val shikong = openControl(22)
        val list = shikong.view<androidx.recyclerview.widget.RecyclerView>("selectModeList")
        assertTrue(until { (list.adapter?.itemCount ?: 0) > 0 })
        // Playing row 0 gives the screen something running to stop when it goes.
        list.row(0).tap()
        shikong.onBackPressedDispatcher.onBackPressed()
        // Back finishes a local screen at once, without a dialog.
        assertTrue(shikong.isFinishing)
        frames.clear()
        // frames was cleared after back and before close, so the stop frames below come from the
        // screen's teardown.
        shikong.close()
        assertTrue(until { sent(getSxStopCommand(22)) && sent("710002**-0400-####-0601-0000000000") })

        // over the GATT link the stop frame is written before the link is let go
        val manbu = openControl(26)
        // The link is connected first, so the stop frame goes over GATT.
        deviceConnects()
        frames.clear()
        manbu.view<View>("ivBack").tap()
        assertTrue(manbu.isFinishing)
        manbu.close()
        assertTrue(until { sent("710006**-0400-####-0302-0000000000") })

        val remote = openControl(22) { putExtra("isRemote", true).putExtra("remoteCode", "123456") }
        remote.onBackPressedDispatcher.onBackPressed()
        // In a remote session, back alone does not finish; the screen finishes only after the
        // confirm.
        assertFalse(remote.isFinishing)
        remote.clickText(remote.getString(R.string.common_confirm))
        assertTrue(remote.isFinishing)
    }

    @Test
    fun joiningFromADeviceScreenKeepsTheSessionWhenThatScreenGoesAfterTheJoinedOne() {
        signIn()
        val owner = newAccount()
        // A second account launches the session for device 15, and its code is what the signed-in
        // user enters.
        val code = post("/appRemote/launchRemote", mapOf("account" to owner, "deviceId" to 15))["data"].asString
        val local = openControl(15)
        local.view<View>("layout_remote").tap()
        // nextStarted gives the intent the remote entry started, and the test launches it itself.
        val (scenario, remote) = launch<RemoteActivity>(local.nextStarted()!!)
        remote.binding.joinRemoteBtn.tap()
        remote.enterInDialog(code)
        // Joining finishes both the remote screen and the local control screen.
        assertTrue(until(5000) { remote.isFinishing && local.isFinishing })
        // as on a phone, the joined screen shows before the one the user joined from goes
        openControl(15) { putExtras(remote.nextStarted()!!) }
        local.close()
        scenario.close()
        // Passes only if the session status does not reach 2 within 1500 after both earlier
        // screens are destroyed.
        assertFalse(until(1500) { remoteInfo(owner, code)["remote"].asJsonObject["status"].asInt == 2 })
    }
}
