package com.android.youtao.cachito.data

/**
 * One purchasable model (spec) of a product.
 */
data class Model(
    val modelId: Long = 0,
    val modelName: String = "",
    val unitPrice: Double = 0.0,
    val picUrl: String? = "",
    val inventory: Int = 0
)
