package com.android.youtao.cachito

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.android.youtao.cachito.ui.activity.DeviceControlActivity
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleManufacturerDataScanner
import com.google.gson.JsonObject
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * Base of the device control tests: FreeTestBase's radio (every advertised frame recorded), the
 * GATT link of the connected devices (25/26/41) answered like a device, and the control screen
 * opened as Main opens it.
 */
@Config(shadows = [ControlTestBase.RecordingGatt::class])
abstract class ControlTestBase : FreeTestBase() {

    /** A GATT link that also records every frame the app writes to the device (into [frames]). */
    @Implements(android.bluetooth.BluetoothGatt::class)
    class RecordingGatt : ShadowBluetoothGatt() {
        @Implementation
        override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Int {
            frames.add(value.joinToString("") { "%02X".format(it) })
            return super.writeCharacteristic(characteristic, value, writeType)
        }
    }

    private val scenarios = mutableListOf<ActivityScenario<*>>()
    private val opened = mutableMapOf<DeviceControlActivity, ActivityScenario<DeviceControlActivity>>()
    val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()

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

    /** The row at [position] of a list, laid out on a phone-sized area first. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2400)
        return findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("no row $position")
    }

    /** A device heard by the running scans: its name and optional 0x71 manufacturer data. */
    fun advertise(address: String, name: String, manufacturer: ByteArray? = null) {
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        val nameBytes = name.toByteArray()
        var ad = byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
        if (manufacturer != null) ad += byteArrayOf((manufacturer.size + 3).toByte(), 0xFF.toByte(), 0x71, 0x00) + manufacturer
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, ad) as ScanRecord
        val result = ScanResult(device, record, -50, System.nanoTime())
        for (scan in shadowOf(adapter.bluetoothLeScanner).activeScans.toList()) {
            if (scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) }) {
                scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    /** Whether a scan runs on the radio. */
    fun scanning(): Boolean = shadowOf(adapter.bluetoothLeScanner).activeScans.isNotEmpty()

    /** The device at [address] accepts the app's GATT connection and offers the ffe0 control service. */
    fun acceptConnection(address: String): BluetoothGatt {
        val device = adapter.getRemoteDevice(address)
        if (!until { shadowOf(device).bluetoothGatts.lastOrNull()?.let { !shadowOf(it).isClosed } == true }) {
            throw AssertionError("the app opened no connection to $address")
        }
        val gatt = shadowOf(device).bluetoothGatts.last()
        val service = BluetoothGattService(uuid("ffe0"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(uuid("ffe1"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        val notify = BluetoothGattCharacteristic(uuid("ffe2"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(notify)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        pump(100)
        return gatt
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

    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")
}
