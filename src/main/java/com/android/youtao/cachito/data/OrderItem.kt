package com.android.youtao.cachito.data

/**
 * One product model and its quantity inside a [BuyReq].
 */
data class OrderItem(
    val productId: Long = 0,
    val modelId: Long = 0,
    val quantity: Int = 0
)
