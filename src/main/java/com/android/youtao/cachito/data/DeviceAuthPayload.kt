package com.android.youtao.cachito.data

/**
 * 设备校验参数，字段为 [deviceId]、[noncestr]、[timestamp]、[signature]。
 */
data class DeviceAuthPayload(
    val deviceId: Int,
    val noncestr: String,
    val timestamp: Long,
    val signature: String
)
