package com.android.youtao.cachito.data

/**
 * Reply of the device list request.
 */
data class Device(val data: List<DeviceItem>? = null) : BaseResult()
