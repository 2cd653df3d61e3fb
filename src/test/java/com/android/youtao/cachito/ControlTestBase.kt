package com.android.youtao.cachito

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner
import com.google.gson.JsonObject
import device.Peripheral
import device.Radio
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Base of the device control tests: FreeTestBase's stand-in devices (what goes on air or over a
 * GATT link recorded), the nearby devices heard by the screen's scan, and the control screen opened
 * as Main opens it.
 */
abstract class ControlTestBase : FreeTestBase() {

    private val scenarios = mutableListOf<ActivityScenario<*>>()
    private val opened = mutableMapOf<DeviceControlActivity, ActivityScenario<DeviceControlActivity>>()

    @Before
    fun freshLink() {
        freshBleLink()
        // the app's double-tap guard keeps the last tap time of an earlier test's clock
        com.android.youtao.cachito.utils.CountDownUtil::class.java.getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true)
    }

    @After
    fun closeScreens() {
        scenarios.asReversed().forEach { runCatching { it.close() } }
        scenarios.clear()
        freshBleLink()
    }

    /** The GATT session and scanner singletons as a new process has them. */
    private fun freshBleLink() {
        BLEConnect.getInstance().release()
        BLEConnect::class.java.getDeclaredField("ble").apply { isAccessible = true }.set(BLEConnect.getInstance(), null)
        val scanner = BleManufacturerDataScanner.getInstance()
        BleManufacturerDataScanner::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .let { (it.get(scanner) as MutableCollection<*>).clear() }
        BleManufacturerDataScanner::class.java.getDeclaredField("scanning").apply { isAccessible = true }.setBoolean(scanner, false)
    }

    /** The control screen of [deviceId] as Main starts it (extras deviceId and name). */
    fun openControl(deviceId: Int, name: String = "Device $deviceId", extras: Intent.() -> Unit = {}): DeviceControlActivity {
        val intent = Intent(app, DeviceControlActivity::class.java).putExtra("deviceId", deviceId).putExtra("name", name).apply(extras)
        val (scenario, activity) = launch<DeviceControlActivity>(intent)
        scenarios += scenario
        opened[activity] = scenario
        pump(100)
        return activity
    }

    /** The system destroys the screen (after it finished, or when the test is done with it). */
    fun DeviceControlActivity.close() {
        opened.remove(this)?.close()
        pump(100)
    }

    fun DeviceControlActivity.fragment(): Fragment = supportFragmentManager.fragments.first()


    /** The screen's scan hears the stand-in devices nearby; the one it looks for connects. */
    fun deviceConnects() {
        assertTrue(until { Radio.scanning() })
        Peripheral.advertiseNearby()
        assertTrue(until { BLEConnect.getInstance().isConnected })
    }

    /** The two mode lists the server holds for [deviceId] and the signed-in account: (first, second). */
    fun serverModes(deviceId: Int, account: String = "10000001"): Pair<List<JsonObject>, List<JsonObject>> {
        val data = post("/mode/deviceModes", mapOf("deviceId" to deviceId, "userId" to account))["data"].asJsonObject
        return data["firstModes"].asJsonArray.map { it.asJsonObject } to data["secondModes"].asJsonArray.map { it.asJsonObject }
    }

    /** The account's DIY / collected modes of [deviceId] on the server. */
    fun loves(deviceId: Int, account: String = "10000001"): List<JsonObject> =
        post("/user/myLoveBaseCommands", mapOf("deviceId" to deviceId, "userId" to account))["data"].asJsonArray.map { it.asJsonObject }

    /** Whether every frame of [commands] went on air (or over the link). */
    fun sentAll(commands: List<String>): Boolean = commands.all { sent(it) }

    /**
     * Favorites the shown daily mode with [star] (the header's star): the server then holds it
     * for [deviceId], the DIY row shows it in [slot]; a second tap says it is already there.
     */
    fun DeviceControlActivity.favoriteDaily(deviceId: Int, star: View, slot: android.widget.TextView) {
        val daily = serverModes(deviceId).first.first { it["name"].asString == "每日一试" }
        star.tap()
        assertTrue(until { loves(deviceId).any { it["mode_id"].asInt == daily["id"].asInt } })
        assertTrue(until { slot.isShown && slot.text.toString() == loves(deviceId).first()["love_name"].asString })
        assertTrue(star.isSelected)
        star.tap()
        assertTrue(until { lastToast() == getString(R.string.control_already_favorited) })
        assertEquals(1, loves(deviceId).size)
    }

    /** Renames the mode in row [row] of [list] by a long press: the row and the server take the name. */
    fun DeviceControlActivity.renameRow(deviceId: Int, list: RecyclerView, row: Int, name: String) {
        val modeId = (list.adapter as com.android.youtao.cachito.ui.adapter.DeviceModeListAdapter).items[row].id
        list.row(row).performLongClick()
        enterInDialog(name)
        assertTrue(until { list.row(row).findViewById<android.widget.TextView>(R.id.modeNameTv)!!.text.toString() == name })
        assertEquals(name, serverModes(deviceId).first.first { it["id"].asInt == modeId }["name"].asString)
    }

    /** Tapping [entry] opens [screen] for [deviceId]. */
    fun DeviceControlActivity.opens(entry: View, screen: Class<*>, deviceId: Int) {
        entry.tap()
        val next = nextStarted()
        assertEquals(screen.name, next?.component?.className)
        assertEquals(deviceId, next!!.getIntExtra("deviceId", 0))
    }
}
