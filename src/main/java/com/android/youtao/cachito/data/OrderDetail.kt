/*
 * Models the order detail reply in three nested layers: the envelope holds OrderDetailData, which
 * holds one OrderDetailInfo with prices, receiver, region and goods entries. Both data and
 * orderDetail default to null, so a reader must check each level before use.
 */
package com.android.youtao.cachito.data

/**
 * Reply of /cachito/api/user/order/detail.
 */
data class OrderDetail(val data: OrderDetailData? = null) : BaseResult()

data class OrderDetailData(
    val orderDetail: OrderDetailInfo? = null
)

/**
 * orderStatus: 1 waiting for payment, 2 waiting for delivery, 3 delivered, 4 after-sale.
 * payType: 1 WeChat, 2 Alipay, 3 points.
 */
data class OrderDetailInfo(
    val orderNo: String = "",
    val orderTime: String = "",
    val payTime: String = "",
    val orderStatus: Int = 0,
    val orderStatusDesc: String = "",
    val afterSaleStatus: Int = 0,
    val payType: Int = 0,
    val couponAmount: Double = 0.0,
    val integralAmount: Double = 0.0,
    val payAmount: Double = 0.0,
    val receiverName: String = "",
    val receiverPhone: String = "",
    val region: OrderRegion? = null,
    val addressDetail: String = "",
    val items: List<OrderDetailItem> = emptyList()
)

/**
 * Each name is nullable on its own, so a region may be only partly filled.
 */
data class OrderRegion(
    val provinceName: String? = null,
    val cityName: String? = null,
    val districtName: String? = null
)
