package com.android.youtao.cachito

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner
import com.android.youtao.cachito.utils.tool.bluetooth.BluetoothHelper
import com.google.gson.Gson
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.google.mediapipe.tasks.vision.poselandmarker.PoseLandmarkerResult
import com.phy.otalib.ble.OTACore
import device.Peripheral
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Optional
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/**
 * Base of the media tests: permissions granted, a Bluetooth LE radio that is on, screens opened the
 * way the app opens them (and closed after the test), the stand-in devices (stubs/server/device)
 * heard on it, and the shop host asked directly for its state.
 */
abstract class MediaTestBase : AppTest() {

    val app: Application get() = ApplicationProvider.getApplicationContext()
    val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun radioAndPermissions() {
        // A phone's clock is well past its boot when a screen is used.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        freshBleStack()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES
        )
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
    }

    /** Screens are destroyed as the system would, so scans, links and recorders end with the test. */
    @After
    fun closeScreens() {
        for (c in opened.asReversed()) {
            try {
                if (!c.get().isDestroyed) c.pause().stop().destroy()
            } catch (e: Exception) {
                // A screen that finished itself may refuse the lifecycle steps; it is gone anyway.
            }
        }
        opened.clear()
        freshBleStack()
        ShadowAudioRecord.clearSource()
    }

    /**
     * The app's BLE singletons as a new process has them: no session, link or scan left by a
     * screen of an earlier test (Robolectric gives every test a new radio, the singletons stay).
     */
    private fun freshBleStack() {
        BLEConnect.getInstance().release()
        BluetoothHelper.getInstance().destroy()
        val scanner = BleManufacturerDataScanner.getInstance()
        BleManufacturerDataScanner::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .let { (it.get(scanner) as MutableCollection<*>).clear() }
        BleManufacturerDataScanner::class.java.getDeclaredField("scanning").apply { isAccessible = true }.setBoolean(scanner, false)
        OTACore.getInstance(app).backDisconnect()
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    /** The control screen of [deviceId] as its home row opens it, and the screen's fragment. */
    fun openControl(deviceId: Int, name: String): Pair<DeviceControlActivity, Fragment> {
        val control = open(DeviceControlActivity::class.java, Intent(app, DeviceControlActivity::class.java).putExtra("deviceId", deviceId).putExtra("name", name))
        return control to control.supportFragmentManager.fragments.first()
    }

    /** Opens the screen an Intent the app started names, with that Intent. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return open(cls, intent)
    }

    /**
     * As the Manbu control screen (26) does: the BLE stack opened, a scan that connects the first
     * MB08 device heard; the stand-in at [address] answers. Returns the connection.
     */
    fun connectManbu(address: String): android.bluetooth.BluetoothGatt {
        BLEConnect.getInstance().initBle(app, BleDeviceOptions(false, null, 26))
        BLEConnect.getInstance().scan()
        val manbu = Peripheral("MB08-M1", address).control()
        manbu.advertise()
        if (!until { BLEConnect.getInstance().isConnected }) throw AssertionError("MB08-M1 did not connect")
        return manbu.link()
    }

    /** The view shown with exactly [text] (dialog buttons and menu entries included), or null. */
    fun Activity.shownText(text: String): View? {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text && v.isShown) return v
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return find(window.decorView)
    }

    /** Clicks the shown view (a dialog's too) with the id name [name]. */
    fun Activity.clickId(name: String) {
        val id = resources.getIdentifier(name, "id", packageName)
        fun find(v: View): View? {
            if (v.id == id && v.isShown) return v
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
            return null
        }
        (find(window.decorView) ?: throw AssertionError("no $name shown in ${javaClass.simpleName}")).performClick()
        pump(100)
    }

    /** Clicks the shown text [text]: a button, or an entry of a list menu. */
    fun Activity.clickText(text: String) {
        pump(300) // dialogs and menus show after a post
        val target = shownText(text) ?: throw AssertionError("no '$text' shown in ${javaClass.simpleName}")
        var child: View = target
        var parent = target.parent
        while (parent is View) {
            if (parent is AdapterView<*>) {
                // A finger goes down on the list first (DialogX menus ignore clicks without one).
                val time = SystemClock.uptimeMillis()
                val x = child.left + child.width / 2f
                val y = child.top + child.height / 2f
                parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
                val position = parent.getPositionForView(child)
                parent.performItemClick(child, position, parent.getItemIdAtPosition(position))
                parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_CANCEL, x, y, 0))
                pump(100)
                return
            }
            child = parent
            parent = parent.parent
        }
        target.performClick()
        pump(100)
    }

    /** Hex of bytes [from] until [to]. */
    fun hex(bytes: ByteArray, from: Int, to: Int): String =
        bytes.copyOfRange(from, to).joinToString("") { "%02X".format(it) }

    /** An HJ-002 (ShiKong 4) with [battery] in its 0x71 data and [firmware], as the stand-in set has it. */
    fun shiKong4(address: String, battery: Int, firmware: Int) = Peripheral("HJ-002", address).status(0x17, battery).control().upgrade(firmware)

    /** The signed-in account's AI characters as the shop host holds them. */
    @Suppress("UNCHECKED_CAST")
    fun characters(): List<Map<String, Any?>> =
        shop("/virtual/characterList", mapOf("account" to getUserAccount()))["data"] as List<Map<String, Any?>>

    /**
     * The advertisers as a control screen of [deviceId] leaves them on opening: a former control
     * session shut down (its advertisers released), a new one initialised.
     */
    fun freshAdvertisers(deviceId: Int) {
        BleAdvertiserHelper.initialize(app, BleDeviceOptions(false, null, deviceId))
        BleAdvertiserHelper.shutdown()
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        // The helper keeps the adapter it first saw for the whole process; each test has a new one.
        BleAdvertiserHelper::class.java.getDeclaredField("mBluetoothAdapter").apply { isAccessible = true }.set(null, null)
        BleAdvertiserHelper.initialize(app, BleDeviceOptions(false, null, deviceId))
    }

    /** The microphone hears a steady tone of [amplitude] (16-bit samples). */
    fun microphoneHears(amplitude: Short) {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                audioData.fill(amplitude, offsetInShorts, offsetInShorts + sizeInShorts)
                return sizeInShorts
            }
        })
    }

    /** One pose of a body seen from the front: shoulders 0.3 above the hips at [hipY]. */
    fun pose(hipY: Float, visible: Boolean = true): PoseLandmarkerResult {
        val points = List(33) { i ->
            val y = when (i) {
                11, 12 -> hipY - 0.3f
                23, 24 -> hipY
                else -> 0.5f
            }
            val x = if (i % 2 == 1) 0.45f else 0.55f
            NormalizedLandmark.create(x, y, 0f, Optional.of(if (visible) 0.9f else 0.1f), Optional.of(0.9f))
        }
        return PoseLandmarkerResult.create(listOf(points), 0L)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Asks the shop host directly, with the signed-in account's session: the reply as JSON. */
    fun shop(path: String, body: Map<String, Any?>): Map<*, *> {
        val c = URL(servers.shopUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Cookie", "SESS=${getUserToken()}; user_id=${getUserAccount()}")
        c.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        return c.inputStream.use { Gson().fromJson(it.reader(), Map::class.java) }
    }

    /** The bytes the main host serves at [url]. */
    fun download(url: String): ByteArray = URL(url).openStream().use { it.readBytes() }
}
