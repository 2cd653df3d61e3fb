package com.android.youtao.cachito.data

/**
 * Body of the pre-compute and create-order requests; filled step by step by the pay screen.
 */
data class BuyReq(
    var orderItems: MutableList<OrderItem> = mutableListOf(),
    var itemIds: MutableList<Long> = mutableListOf(),
    var couponInstIds: MutableList<Long> = mutableListOf(),
    var shippingAddressId: Int = 0,
    var orderPrice: Double = 0.0,
    var actualPrice: Double = 0.0,
    var integral: Double = 0.0,
    var inviterCachitoCode: String = ""
)
