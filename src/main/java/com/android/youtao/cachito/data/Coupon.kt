package com.android.youtao.cachito.data

/**
 * The product detail lists coupons under this name; they are the same records as [CouponInfo].
 */
typealias Coupon = CouponInfo
