package com.android.youtao.cachito.data

/**
 * An order in the order list. payType 3 is paid in points.
 */
data class UserOrder(
    val orderId: Long = 0,
    val orderNo: String = "",
    val orderStatus: Int = 0,
    val payStatus: Int = 0,
    val payType: Int = 0,
    val items: List<OrderListItem> = emptyList()
)
