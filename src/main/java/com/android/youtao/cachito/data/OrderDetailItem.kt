package com.android.youtao.cachito.data

/**
 * A goods entry of the order detail.
 */
data class OrderDetailItem(
    val productName: String? = null,
    val productModelName: String? = null,
    val picUrl: String? = null,
    val unitPrice: Double? = null,
    val quantity: Int? = null
)
