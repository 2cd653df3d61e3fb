package com.android.youtao.cachito.data

/**
 * A device model that can be upgraded from the OTA list.
 */
data class OtaDevice(
    val deviceId: Int,
    val name: String,
    val pic: String
)
