package com.android.youtao.cachito.data

/**
 * Reply of /cachito/api/user/order/list: one page of the user's orders.
 */
data class Order(val data: OrderData? = null) : BaseResult()

data class OrderData(
    val userOrders: MutableList<UserOrder>? = null
)
