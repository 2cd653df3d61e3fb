/*
 * Holds one device entry as a LitePal table row; extending LitePalSupport lets instances be saved
 * and queried, keyed by device_id.
 */
package com.android.youtao.cachito.data

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class DeviceItemDb(
    @Column(unique = true)
    var device_id: Int = 0,
    var name: String = "",
    var english_name: String = "",
    var new_pic: String = "",
    var new_pic_dark: String = "",
    var description: String = "",
    var pic: String = "",
    var status: Int = 0,
    var order_index: Int = 0,
    var lock_price: Int = 0,
    var type: Int = 0,
    var is_device: Int = 0,
    var is_need_binding: Boolean = false,
    var pic_for_mode: String = "",
    var icon_xunzhang: String = "",
    var app_type: Int = 0,
    var app_version: Int = 0,
    var is_lock: Boolean = false,
    var need_lock: Boolean = false
) : LitePalSupport()
