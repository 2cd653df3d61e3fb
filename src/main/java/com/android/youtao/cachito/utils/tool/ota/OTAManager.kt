package com.android.youtao.cachito.utils.tool.ota

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.android.youtao.cachito.utils.tool.bluetooth.BluetoothHelper
import com.android.youtao.cachito.utils.tool.bluetooth.OnBTEventCallback
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager

/**
 * JieLi OTA over the BluetoothHelper link: the SDK gets the connected device, writes go through
 * BluetoothHelper, and link changes and received data are fed back to the SDK.
 */
class OTAManager(context: Context) : BluetoothOTAManager(context) {

    private val helper = BluetoothHelper.getInstance()

    private val eventCallback = object : OnBTEventCallback() {
        override fun onDeviceConnection(device: BluetoothDevice?, status: Int, type: Int) {
            val connected = status == BluetoothHelper.CONNECTION_OK
            onBtDeviceConnection(device, if (connected) 1 else 0)
        }

        override fun onReceiveData(device: BluetoothDevice?, data: ByteArray?) {
            onReceiveDeviceData(device, data)
        }
    }

    init {
        helper.registerCallback(eventCallback)
    }

    override fun getConnectedDevice(): BluetoothDevice? = helper.connectedDevice

    override fun sendDataToDevice(device: BluetoothDevice?, data: ByteArray?): Boolean =
        data != null && helper.writeDataToDevice(device, data)

    override fun release() {
        super.release()
        helper.unregisterCallback(eventCallback)
    }
}
