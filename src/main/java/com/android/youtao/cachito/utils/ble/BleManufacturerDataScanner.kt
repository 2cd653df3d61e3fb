package com.android.youtao.cachito.utils.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log
import com.android.youtao.cachito.utils.AesCmacUtil

/**
 * Shared scanner for the 0x71 manufacturer data that devices advertise (battery, insert state).
 * The data is handed on as hex, starting with the manufacturer id "7100" like a command frame, and
 * only when it starts with the filter prefix. One platform scan serves every registered listener.
 */
@SuppressLint("MissingPermission")
class BleManufacturerDataScanner private constructor() {

    interface ScanListener {
        fun onScanStarted() {}

        fun onScanStopped() {}

        fun onScanFailed(errorCode: Int) {}

        fun onDeviceFound(manufacturerData: String) {}

        fun onDeviceFound(device: BluetoothDevice, manufacturerData: String) {}
    }

    companion object {
        private const val TAG = "BleMfrDataScanner"

        @get:JvmName("instanceValue")
        val instance: BleManufacturerDataScanner by lazy { BleManufacturerDataScanner() }

        fun getInstance(): BleManufacturerDataScanner = instance
    }

    /** Hex prefix the manufacturer data must start with, e.g. "710017"; "" lets everything through. */
    @set:JvmName("assignFilterPrefix")
    var filterPrefix: String = ""

    private var appContext: Context? = null
    private val listeners = linkedSetOf<ScanListener>()
    private var scanning = false

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val bytes = result.scanRecord?.getManufacturerSpecificData(CommandFrame.MANUFACTURER_ID)
            val data = if (bytes != null) "7100" + AesCmacUtil.bytesToHex(bytes) else ""
            if (!data.startsWith(filterPrefix, ignoreCase = true)) return
            listeners.toList().forEach {
                it.onDeviceFound(data)
                it.onDeviceFound(result.device, data)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            Log.e(TAG, "scan failed: $errorCode")
            scanning = false
            listeners.toList().forEach { it.onScanFailed(errorCode) }
        }
    }

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    fun setFilterPrefix(prefix: String) {
        filterPrefix = prefix
    }

    fun isScanning(): Boolean = scanning

    /** Registers the listener and starts scanning; false when Bluetooth is unavailable or off. */
    fun startScan(context: Context, listener: ScanListener, filters: List<ScanFilter>?): Boolean {
        if (appContext == null) appContext = context.applicationContext
        if (scanning) {
            listeners.add(listener)
            listener.onScanStarted()
            return true
        }
        val scanner = adapter(context)?.takeIf { it.isEnabled }?.bluetoothLeScanner ?: return false
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        try {
            scanner.startScan(filters, settings, scanCallback)
        } catch (e: SecurityException) {
            Log.e(TAG, "startScan: ${e.message}")
            return false
        }
        scanning = true
        listeners.add(listener)
        listener.onScanStarted()
        return true
    }

    /** Unregisters the listener; the scan stops with the last one. */
    fun stopScan(listener: ScanListener) {
        if (!listeners.remove(listener)) return
        listener.onScanStopped()
        if (listeners.isNotEmpty() || !scanning) return
        scanning = false
        val context = appContext ?: return
        try {
            adapter(context)?.takeIf { it.isEnabled }?.bluetoothLeScanner?.stopScan(scanCallback)
        } catch (e: Exception) {
            Log.e(TAG, "stopScan: ${e.message}")
        }
    }

    private fun adapter(context: Context): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
}
