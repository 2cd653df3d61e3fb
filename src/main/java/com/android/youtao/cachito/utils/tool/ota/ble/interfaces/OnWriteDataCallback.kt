package com.android.youtao.cachito.utils.tool.ota.ble.interfaces

import android.bluetooth.BluetoothDevice
import java.util.UUID

/**
 * Result of one write to a device: its service and characteristic, whether it succeeded, and the
 * data written.
 */
interface OnWriteDataCallback {
    fun onBleResult(
        device: BluetoothDevice?,
        serviceUUID: UUID?,
        characteristicUUID: UUID?,
        result: Boolean,
        data: ByteArray?,
    )
}
