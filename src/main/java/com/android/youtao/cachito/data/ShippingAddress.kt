package com.android.youtao.cachito.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A saved delivery address of the user.
 */
@Parcelize
data class ShippingAddress(
    var id: Int = 0,
    var receiverName: String = "",
    var receiverPhone: String = "",
    var provinceName: String = "",
    var cityName: String = "",
    var districtName: String = "",
    var addressDetail: String = "",
    var isDefault: Boolean = false
) : Parcelable
