package com.android.youtao.cachito.utils.tool.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.android.youtao.cachito.App
import com.android.youtao.cachito.utils.tool.ota.ble.interfaces.OnWriteDataCallback
import com.jieli.jl_bt_ota.util.JL_Log
import java.util.UUID

/**
 * One BLE link for the JieLi OTA path: connects with connectGatt, subscribes to the device's
 * notify characteristic, writes to its write characteristic and reports link changes and received
 * data to the registered OnBTEventCallbacks on the main thread.
 */
@SuppressLint("MissingPermission")
class BluetoothHelper private constructor() : OnWriteDataCallback {

    companion object {
        private const val TAG = "BluetoothHelper"
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        const val CONNECTION_DISCONNECT = 0
        const val CONNECTION_OK = 1
        const val CONNECTION_FAILED = 2
        const val TYPE_BLE = 0

        private val helper: BluetoothHelper by lazy { BluetoothHelper() }

        fun getInstance(): BluetoothHelper = helper

        /** Logs the outcome of a write. */
        fun handleBleResult(
            helper: BluetoothHelper,
            device: BluetoothDevice?,
            notifyUUID: UUID?,
            writeUUID: UUID?,
            status: Boolean,
            data: ByteArray?,
        ) {
            JL_Log.d(
                TAG,
                "write to ${device?.address} ($notifyUUID / $writeUUID): $status, ${data?.size ?: 0} bytes" +
                        if (helper.connectedDevice == null) " (no link)" else ""
            )
        }
    }

    private val main = Handler(Looper.getMainLooper())
    private val callbacks = linkedSetOf<OnBTEventCallback>()
    private var gatt: BluetoothGatt? = null
    private var writeChar: BluetoothGattCharacteristic? = null

    /** The device whose link is up and whose services are known. */
    var connectedDevice: BluetoothDevice? = null
        private set

    fun registerCallback(callback: OnBTEventCallback) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: OnBTEventCallback) {
        callbacks.remove(callback)
    }

    fun connectBleDevice(device: BluetoothDevice?): Boolean {
        if (device == null) return false
        if (gatt != null) {
            if (gatt?.device?.address == device.address) return true
            disconnectDevice(gatt?.device)
        }
        gatt = try {
            device.connectGatt(App.appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } catch (e: SecurityException) {
            JL_Log.e(TAG, "connect: ${e.message}")
            null
        }
        if (gatt == null) dispatchConnection(device, CONNECTION_FAILED)
        return gatt != null
    }

    fun disconnectDevice(device: BluetoothDevice?) {
        val current = gatt ?: return
        if (device != null && current.device.address != device.address) return
        closeGatt()
        dispatchConnection(current.device, CONNECTION_DISCONNECT)
    }

    /** Writes one packet; the outcome goes to [callback]. */
    fun writeDataToDevice(device: BluetoothDevice?, data: ByteArray, callback: OnWriteDataCallback = this): Boolean {
        val g = gatt
        val ch = writeChar
        if (g == null || ch == null || device == null || g.device.address != device.address) {
            callback.onBleResult(device, ch?.service?.uuid, ch?.uuid, false, data)
            return false
        }
        val ok = try {
            if (Build.VERSION.SDK_INT >= 33) {
                g.writeCharacteristic(ch, data, ch.writeType) == BluetoothGatt.GATT_SUCCESS
            } else {
                @Suppress("DEPRECATION")
                ch.value = data
                @Suppress("DEPRECATION")
                g.writeCharacteristic(ch)
            }
        } catch (e: SecurityException) {
            false
        }
        callback.onBleResult(device, ch.service?.uuid, ch.uuid, ok, data)
        return ok
    }

    override fun onBleResult(
        device: BluetoothDevice?,
        serviceUUID: UUID?,
        characteristicUUID: UUID?,
        result: Boolean,
        data: ByteArray?,
    ) {
        handleBleResult(this, device, serviceUUID, characteristicUUID, result, data)
    }

    fun destroy() {
        closeGatt()
        callbacks.clear()
    }

    private fun closeGatt() {
        val g = gatt ?: return
        gatt = null
        writeChar = null
        connectedDevice = null
        try {
            g.disconnect()
            g.close()
        } catch (e: SecurityException) {
            JL_Log.e(TAG, "close: ${e.message}")
        }
    }

    private fun dispatchConnection(device: BluetoothDevice?, status: Int) {
        main.post { callbacks.toList().forEach { it.onDeviceConnection(device, status, TYPE_BLE) } }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (g !== gatt) return
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                val wasConnected = connectedDevice != null
                closeGatt()
                dispatchConnection(g.device, if (wasConnected) CONNECTION_DISCONNECT else CONNECTION_FAILED)
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            if (g !== gatt) return
            if (status != BluetoothGatt.GATT_SUCCESS) {
                closeGatt()
                dispatchConnection(g.device, CONNECTION_FAILED)
                return
            }
            val characteristics = g.services.flatMap { it.characteristics }
            writeChar = characteristics.firstOrNull {
                it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or
                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
            }
            val notifyChar = characteristics.firstOrNull {
                it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
            }
            connectedDevice = g.device
            if (notifyChar != null && g.setCharacteristicNotification(notifyChar, true)) {
                val issued = notifyChar.getDescriptor(CCCD)?.let { descriptor ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        g.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) ==
                                BluetoothGatt.GATT_SUCCESS
                    } else {
                        @Suppress("DEPRECATION")
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        @Suppress("DEPRECATION")
                        g.writeDescriptor(descriptor)
                    }
                } ?: false
                if (issued) return
            }
            dispatchConnection(g.device, CONNECTION_OK)
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (g !== gatt || descriptor.uuid != CCCD) return
            dispatchConnection(g.device, CONNECTION_OK)
        }

        @Deprecated("Deprecated in API 33")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            val value = characteristic.value?.clone() ?: return
            dispatchData(g.device, value)
        }

        override fun onCharacteristicChanged(
            g: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            dispatchData(g.device, value.clone())
        }
    }

    private fun dispatchData(device: BluetoothDevice, data: ByteArray) {
        main.post { callbacks.toList().forEach { it.onReceiveData(device, data) } }
    }
}
