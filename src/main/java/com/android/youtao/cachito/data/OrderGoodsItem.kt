package com.android.youtao.cachito.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A goods row handed to the pay screen ("cart_goods_list"). id is the cart item id.
 */
@Parcelize
data class OrderGoodsItem(
    val id: Long = 0,
    val productId: Long = 0,
    val productName: String = "",
    val modelId: Long = 0,
    val modelName: String = "",
    val quantity: Int = 0,
    val picUrl: String = "",
    val unitPrice: Double = 0.0
) : Parcelable
