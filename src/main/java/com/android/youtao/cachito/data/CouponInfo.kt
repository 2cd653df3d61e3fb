package com.android.youtao.cachito.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A shop coupon. couponType 2 is a rebate (rebate is the paid fraction, 0.8 = 20% off); other
 * types take discount off once the order reaches threshold.
 */
@Parcelize
data class CouponInfo(
    var id: Long = 0,
    var couponType: Int = 0,
    var threshold: Double = 0.0,
    var discount: Double = 0.0,
    var rebate: Double = 0.0,
    var couponDesc: String = "",
    var getable: Boolean = false,
    var startTime: String? = "",
    var endTime: String? = ""
) : Parcelable
