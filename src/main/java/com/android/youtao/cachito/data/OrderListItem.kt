package com.android.youtao.cachito.data

/**
 * A goods entry of an order in the order list.
 */
data class OrderListItem(
    val productPic: String? = null
)
