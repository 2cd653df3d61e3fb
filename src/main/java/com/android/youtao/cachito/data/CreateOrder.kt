package com.android.youtao.cachito.data

/**
 * Reply of the create-order request.
 */
data class CreateOrder(val data: CreateOrderData = CreateOrderData()) : BaseResult()

data class CreateOrderData(
    val orderNo: String = ""
)
