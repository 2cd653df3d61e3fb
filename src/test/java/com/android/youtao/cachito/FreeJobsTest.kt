/*
 * Runs two free-play jobs end to end: a one-device remote session opened from
 * DeviceControlActivity, and a random mix of devices started from the random mix screen. Each next
 * screen is launched from the intent the current one started, so the test follows the app's own
 * navigation. Frames sent to devices collect in frames and are checked with sent(). frames is
 * cleared before a step so that only that step's frames count. The partner's side is played by
 * direct server calls with a second account.
 */
package com.android.youtao.cachito

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.databinding.FragmentFreeConfigModesBinding
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.ui.activity.FreeConfigControlActivity
import com.android.youtao.cachito.ui.activity.FreeConfigRemoteActivity
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeThFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigModeXgFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigThFragment
import com.android.youtao.cachito.ui.fragment.free.FreeConfigXgFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 20 (remote session) and 21 (random mix of several devices), each from its entry screen. */
class FreeJobsTest : FreeTestBase() {

    @Test
    fun remoteSessionShowsCodeRunsPartnerCommandsAndCloses() {
        signIn()
        val control = launch<DeviceControlActivity>(Intent(app, DeviceControlActivity::class.java)
            .putExtra("deviceId", 15).putExtra("name", "TouHuan"))
        // Polls until looking up layout_remote no longer fails.
        assertTrue(until { runCatching { control.second.view<View>("layout_remote") }.isSuccess })
        control.second.view<View>("layout_remote").tap()
        val (scenario, remote) = launch<RemoteActivity>(control.second.nextStarted()!!)
        assertEquals(remote.getString(R.string.device_name_touhuan), remote.binding.deviceName.text.toString())

        remote.binding.sendRemoteBtn.tap()
        assertTrue(until { remote.binding.tvRemoteNum.isShown })
        val code = remote.remoteCode
        // The code is six digits, and the label shows it through fmt_remote_num.
        assertTrue(code.matches(Regex("\\d{6}")))
        assertEquals(remote.getString(R.string.fmt_remote_num, code), remote.binding.tvRemoteNum.text.toString())

        // the partner joins with the code and drives the device: the frame goes on air here
        val partner = newAccount()
        assertEquals(0, post("/appRemote/joinRemote", mapOf("account" to partner, "code" to code))["code"].asInt)
        frames.clear()
        assertEquals(0, sendCommand(partner, code, 15, "710004**-0400-####-0601-3200000000")["code"].asInt)
        // This wait is longer because the partner's frame passes through the server before the
        // owner's screen sends it.
        assertTrue(until(15000) { sent("710004**-0400-####-0601-3200000000") })

        // leaving asks first, then closes the screen
        remote.onBackPressedDispatcher.onBackPressed()
        remote.clickText(remote.getString(R.string.common_confirm))
        assertTrue(until { remote.isFinishing })
        scenario.close()
        control.first.close()
    }

    @Test
    fun randomMixOpensOnePanePerDeviceAndDrivesEach() {
        signIn()
        val (randomScenario, random) = openRandomMix()
        // start returns the intent the mix screen would launch, with the devices in the order
        // given.
        val next = random.start(15, 24)!!
        assertEquals(FreeConfigControlActivity::class.java.name, next.component?.className)
        assertEquals(listOf(15, 24), next.getIntegerArrayListExtra("deviceIds"))

        val (scenario, screen) = launch<FreeConfigControlActivity>(next)
        val b = screen.binding
        // Two devices fill the first two of the four pane and mode containers, and the other two
        // stay hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(b.fragmentContainer1, b.fragmentContainer2, b.fragmentContainer3, b.fragmentContainer4).map { it.visibility })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(b.fragmentContainerMode1, b.fragmentContainerMode2, b.fragmentContainerMode3, b.fragmentContainerMode4).map { it.visibility })
        // Panes follow device order: 15 gets the TouHuan pane and 24 the Xg one.
        val th = screen.supportFragmentManager.findFragmentById(b.fragmentContainer1.id) as FreeConfigThFragment
        val xg = screen.supportFragmentManager.findFragmentById(b.fragmentContainer2.id) as FreeConfigXgFragment
        val thModes = screen.supportFragmentManager.findFragmentById(b.fragmentContainerMode1.id) as FreeConfigModeThFragment
        val xgModes = screen.supportFragmentManager.findFragmentById(b.fragmentContainerMode2.id) as FreeConfigModeXgFragment

        // the random heart modes of both devices arrive and show their cards
        assertTrue(until { thModes.binding.modeTs1.visibility == View.VISIBLE && xgModes.binding.modeTs1.visibility == View.VISIBLE })

        // each slider and each mode card drives its own device
        frames.clear()
        th.binding.sbStrength1.release(50)
        xg.binding.sbStrength1.release(30)
        // Each release sends only for its own device: an sx frame for 15 at 50 and a pj frame for
        // 24 at 30.
        assertTrue(until { sent(getSxCommandByProgress(15, 50)) && sent(getPjCommandByProgress(24, 30)) })
        xgModes.binding.modeTs1.tap()
        assertTrue(xgModes.binding.modeTs1.isSelected)
        // The selected card sends the first entry of its command list.
        assertTrue(until { sent(xgModes.commandList[0].command) })

        // starting a remote session first stops every device, then shows the code screen
        frames.clear()
        b.tvStartRemote.tap()
        assertTrue(until { screen.nextStarted()?.component?.className == FreeConfigRemoteActivity::class.java.name })
        // Stop frames go out for both devices, the slider drops back to 0 and the card is
        // deselected.
        assertTrue(until { sent("710004**-0400-####-0302-0000000000") && sent("710000**-0400-####-0601-0000000000") })
        assertEquals(0, th.binding.sbStrength1.progress)
        assertFalse((thModes.binding as FragmentFreeConfigModesBinding).modeTs1.isSelected)
        scenario.close()
        randomScenario.close()
    }
}
