package com.android.youtao.cachito.data

/**
 * A product row of the mall list. primePrice, when above 0, is shown instead of price.
 */
data class Product(
    val id: Long = 0,
    val productShortName: String = "",
    val mainPic: String = "",
    val productType: Int = 0,
    val price: Double = 0.0,
    val primePrice: Double = 0.0
)
