package com.android.youtao.cachito.data

/**
 * Reply of /cachito/api/shoppingcart/list: the cart rows and the coupons usable for them.
 */
data class CartListResult(val data: CartListResultData? = null) : BaseResult()

data class CartListResultData(
    val shoppingCartVo: ShoppingCartVo? = null
)

data class ShoppingCartVo(
    val shoppingCartItems: List<ShoppingCartItem>? = null,
    val usableCoupons: List<CouponInfo>? = null
)
