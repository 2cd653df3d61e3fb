package com.android.youtao.cachito.data

/**
 * 单台设备信息。
 */
data class DeviceDkaItem(
    val count: Int,
    val device_id: Int,
    val icon_url: String,
    val device_name: String,
    val gc_count: Int
)
