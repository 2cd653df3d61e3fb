/*
 * Wraps the user's received coupons that are still usable in the reply envelope.
 */
package com.android.youtao.cachito.data

/**
 * Reply of /cachito/api/user/coupon/list.
 */
data class CouponList(val data: CouponListData? = null) : BaseResult()

data class CouponListData(
    val receivedUsableCoupons: List<CouponInfo>? = null
)
