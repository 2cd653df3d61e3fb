/*
 * Holds one device or app entry, storable through LitePal by extending LitePalSupport and passable
 * between Android components as a Parcelable.
 */
package com.android.youtao.cachito.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.litepal.crud.LitePalSupport

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Parcelize
 * writes and reads only these primary-constructor properties.
 */
@Parcelize
data class DeviceItem(
    var id: Int = 0,
    var name : String = "",
    var english_name : String = "",
    var description : String = "",
    var pic : String = "",
    var status : Int = 0,
    var order_index : Int = 0,
    var lock_price : Int = 0,
    var type : Int = 0,
    var is_device : Int = 0,
    var is_need_binding : Boolean = false,
    var new_pic  : String = "",
    var new_pic_dark : String= "",
    var pic_for_mode: String = "",
    var icon_xunzhang: String = "",
    var app_type: Int = 0,
    var app_version :Int = 0,
    var is_lock: Boolean = false,
    var need_lock :Boolean = false
):LitePalSupport(), Parcelable
