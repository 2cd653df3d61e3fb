package com.android.youtao.cachito.data

/**
 * A row of the shopping cart. Rows that are off sale or without inventory show as invalid.
 */
data class ShoppingCartItem(
    var id: Long = 0,
    var productId: Long = 0,
    var productName: String = "",
    var modelId: Long = 0,
    var modelName: String = "",
    var picUrl: String = "",
    var quantity: Int = 0,
    var unitPrice: Double = 0.0,
    var currentPrice: Double = 0.0,
    var checked: Boolean = false,
    var onSale: Boolean = false,
    var inventory: Int = 0,
    var availableStocks: Int = 0
)
