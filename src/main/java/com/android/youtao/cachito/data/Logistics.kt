package com.android.youtao.cachito.data

/**
 * Reply of GET /cachito/api/user/order/logistics?orderNo=: the waybill of an order and its
 * tracking steps.
 */
data class Logistics(val data: LogisticsData? = null) : BaseResult()

data class LogisticsData(
    val expressNo: String? = null,
    val shippingStateDesc: String? = null,
    val tracks: List<Track>? = null
)
