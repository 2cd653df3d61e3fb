package com.android.youtao.cachito.data

/**
 * Product detail. productType 1 is paid in money, 2 in points.
 */
data class ProductDetail(
    var productId: Long = 0,
    var productName: String = "",
    var productType: Int = 0,
    var models: List<Model> = emptyList(),
    var pics: List<String> = emptyList(),
    var detailPics: List<String> = emptyList(),
    var coupons: List<Coupon> = emptyList(),
    var receivableCoupons: List<CouponInfo>? = emptyList(),
    var receivedUsableCoupons: List<CouponInfo>? = emptyList()
)
