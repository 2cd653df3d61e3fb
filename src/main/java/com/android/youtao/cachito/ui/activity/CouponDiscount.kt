package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.CouponInfo

/**
 * The largest discount among these coupons whose threshold [total] reaches, 0.0 if none
 * (ActivityCloseClickListener kind 4).
 */
fun List<CouponInfo>.discountFor(total: Double): Double = ActivityCloseClickListener(this, 4).invoke(total) as Double
