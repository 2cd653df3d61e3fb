package com.android.youtao.cachito.data

/**
 * A product and quantity to order directly from the product detail.
 */
data class OrderProduct(
    val productId: Long,
    val quantity: Int
)
