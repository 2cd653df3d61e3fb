package com.android.youtao.cachito.data

/**
 * Reply of /cachito/api/order/preCompute: the server-computed prices of a [BuyReq].
 */
data class PreCompute(val data: PreComputeData? = null) : BaseResult()

data class PreComputeData(
    val orderPrice: Double = 0.0,
    val payPrice: Double = 0.0,
    val integral: Double = 0.0,
    val usableCoupons: List<PreComputeDataCoupon> = emptyList()
)
