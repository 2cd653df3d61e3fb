package com.android.youtao.cachito.data

/**
 * How a device is controlled: locally over BLE, or remotely through the server with [remoteCode].
 */
data class BleDeviceOptions(
    val isRemote: Boolean = false,
    val remoteCode: String? = null,
    val deviceId: Int = 0
)
