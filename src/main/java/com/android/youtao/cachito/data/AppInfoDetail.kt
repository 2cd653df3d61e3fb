package com.android.youtao.cachito.data

/**
 * App update and device firmware (OTA) information. force_update 1 forces the update.
 */
data class AppInfoDetail(
    val apkUrl: String = "",
    val apkName: String = "",
    val apkVersionCode: Int = 0,
    val apkVersionName: String = "",
    val apkSize: String = "",
    val force_update: Int = 0,
    val ota_version: Int = 0,
    val ota_file_down_url: String = "",
    val scan_status: Int = 0
)
