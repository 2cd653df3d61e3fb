package com.android.youtao.cachito.data

import cn.com.heaton.blelibrary.ble.model.BleDevice

/**
 * A scanned device in the test list: signal strength, battery percentage and whether it is the
 * connected test device.
 */
data class BleData(
    val device: BleDevice,
    val rssi: Int = 0,
    val per: Int = 0,
    val isTest: Boolean = false
)
