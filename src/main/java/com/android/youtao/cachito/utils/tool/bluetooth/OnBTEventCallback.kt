package com.android.youtao.cachito.utils.tool.bluetooth

import android.bluetooth.BluetoothDevice

/**
 * Events of BluetoothHelper, delivered on the main thread. Override what is needed.
 */
abstract class OnBTEventCallback {
    /** [status] is one of BluetoothHelper.CONNECTION_*, [type] BluetoothHelper.TYPE_BLE. */
    open fun onDeviceConnection(device: BluetoothDevice?, status: Int, type: Int) {}

    open fun onReceiveData(device: BluetoothDevice?, data: ByteArray?) {}
}
