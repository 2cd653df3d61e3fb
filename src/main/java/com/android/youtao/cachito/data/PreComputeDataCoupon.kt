package com.android.youtao.cachito.data

/**
 * A coupon usable for a pre-computed order; the same record as [CouponInfo].
 */
typealias PreComputeDataCoupon = CouponInfo
