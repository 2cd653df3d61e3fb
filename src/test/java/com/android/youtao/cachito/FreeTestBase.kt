package com.android.youtao.cachito

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.ui.activity.MainActivity
import com.android.youtao.cachito.ui.activity.RandomDeviceActivity
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.viewmodels.FreeConfigControlViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import device.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import phone.Partner

/**
 * Base of the remote-session and random-mix tests: Bluetooth granted and on, every frame put on
 * air or written to a device recorded by the stand-in devices, a second account that plays the
 * partner of a remote session over HTTP.
 */
abstract class FreeTestBase : AppTest() {

    /** Frames the devices received (stubs/server/device), oldest first, as command hex. */
    val frames: MutableList<String> get() = Radio.frames

    val app: android.app.Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun bluetoothOn() {
        // the BLE singletons outlive a test's application: start from a fresh phone
        BleAdvertiserHelper.releaseAllAdvertisers()
        ReflectionHelpers.setStaticField(BleAdvertiserHelper::class.java, "mBluetoothAdapter", null)
        FreeConfigControlViewModel.deviceManagers.clear()
        frames.clear()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
    }

    /** Whether a frame on air is [command] with its ** and #### placeholders filled in. */
    fun sent(command: String): Boolean = frames.toList().any { matches(it, command) }

    fun matches(frame: String, command: String): Boolean {
        val pattern = command.replace("-", "").uppercase()
        return frame.length == pattern.length &&
            pattern.indices.all { pattern[it] == '*' || pattern[it] == '#' || pattern[it] == frame[it] }
    }

    /** A POST to the main stand-in server, as another phone would send it. */
    fun post(path: String, body: Map<String, Any>): JsonObject = Partner.post(servers.mainUrl(), path, body)

    /** A freshly registered account: the other side of a remote session. */
    fun newAccount(): String = Partner(servers.mainUrl()).account

    /** The session [code] as [account] sees it: {remote{status, deviceId, deviceIds}, commands}. */
    fun remoteInfo(account: String, code: String): JsonObject =
        post("/appRemote/getRemoteInfo", mapOf("account" to account, "code" to code))["data"].asJsonObject

    /** [account] sends one sx frame list for [deviceId] into session [code]. */
    fun sendCommand(account: String, code: String, deviceId: Int, sx: String, progress: Int = 0): JsonObject =
        post("/appRemote/sendCommand", mapOf("account" to account, "code" to code, "command" to mapOf(
            "deviceId" to deviceId, "pjCommand" to "[]",
            "sxCommand" to Gson().toJson(listOf(mapOf("command" to sx, "time" to 1000, "progress" to progress))),
        )))

    fun <A : Activity> launch(intent: Intent): Pair<ActivityScenario<A>, A> {
        val scenario = ActivityScenario.launch<A>(intent)
        var activity: A? = null
        scenario.onActivity { activity = it }
        return scenario to activity!!
    }

    /** A user's tap: later than the 500 ms the app's debounced clicks ignore. */
    fun View.tap() {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600))
        performClick()
        pump(30)
    }

    /** A slider drag that ends at [progress]. */
    fun CustomSeekBar.release(progress: Int) {
        onProgressChangeListener!!.onStartTrackingTouch(this)
        this.progress = progress
        onProgressChangeListener!!.onStopTrackingTouch(this)
        pump(50)
    }

    /** The text of the toast shown last. */
    fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

    /** Clicks the visible DialogX button (or any visible text) [text] in this activity's window. */
    fun Activity.clickText(text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.isShown && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return null
        }
        assertTrue("no visible '$text'", until(3000) { find(window.decorView) != null })
        find(window.decorView)!!.tap()
    }

    /** Types [text] into the visible input of the DialogX dialog and presses its confirm button. */
    fun Activity.enterInDialog(text: String) {
        fun find(v: View): android.widget.EditText? {
            if (v is android.widget.EditText && v.isShown) return v
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return null
        }
        if (!until(3000) { find(window.decorView) != null }) dump(window.decorView)
        assertTrue("no dialog input", until(3000) { find(window.decorView) != null })
        find(window.decorView)!!.setText(text)
        clickText(getString(R.string.common_confirm))
    }

    /** The random-mix screen, opened from its tile on Main once the device list has loaded. */
    fun openRandomMix(): Pair<ActivityScenario<RandomDeviceActivity>, RandomDeviceActivity> {
        val (main, m) = launch<MainActivity>(Intent(app, MainActivity::class.java))
        assertTrue(until { m.deviceListAdapter.items.any { it.id == 111 } })
        val rv = m.binding.deviceListView
        val position = m.deviceListAdapter.items.indexOfFirst { it.id == 111 }
        assertTrue(until { rv.findViewHolderForAdapterPosition(position) != null })
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val next = m.nextStarted()
        assertEquals(RandomDeviceActivity::class.java.name, next?.component?.className)
        main.close()
        val pair = launch<RandomDeviceActivity>(next!!)
        val box = pair.second.binding.collisionView
        assertTrue(until { box.childCount > 0 && box.bodies.size == box.childCount })
        return pair
    }

    /** Drags the badge of [deviceId] above the line (pins it) or below it (lets it fall again). */
    fun RandomDeviceActivity.drag(deviceId: Int, above: Boolean) {
        val index = deviceItems.indexOfFirst { it.id == deviceId }
        assertTrue("no badge for $deviceId", index >= 0)
        val box = binding.collisionView
        val badge = box.getChildAt(index)
        // from where its body is to two badges above the box top, or two below its bottom
        val size = maxOf(badge.width, badge.layoutParams.width)
        val target = if (above) -2f * size else box.height + 2f * size
        val dy = target - box.bodies[index].position.y * 60f
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 10f + dy, 0))
        // the next frame puts the badge where its body now is
        box.draw(Canvas(Bitmap.createBitmap(maxOf(box.width, 1), maxOf(box.height, 1), Bitmap.Config.ARGB_8888)))
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, 10f + dy, 0))
    }

    /** Pins exactly [ids] (others are let go) and taps Start; returns the screen it opened, if any. */
    fun RandomDeviceActivity.start(vararg ids: Int): Intent? {
        staticIndices.toList().forEach { drag(deviceItems[it].id, false) }
        ids.forEach { drag(it, true) }
        binding.btnStart.tap()
        return nextStarted()
    }

    fun dump(v: View, depth: Int = 0) {
        val t = if (v is TextView) " '" + v.text + "'" else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + " vis=" + v.visibility + t)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
