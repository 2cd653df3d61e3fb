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
    var receivedUsableCoupons: List<CouponInfo>? = emptyList(),
    // Shown only by the product detail screen; allowSale 1 and preOrder 0 enable buying.
    var sku: ProductSku? = null,
    var mallPrice: Double = 0.0,
    var mallPriceCurrency: String = "",
    var nonPurchPrice: Double = 0.0,
    var sales: Int = 0,
    var isSuccPurchTime: Boolean = false,
    var succPurchTime: Long = 0,
    var deadline: String = "",
    var cuspPup: String = "",
    var tipOff: String = "",
    var isKeySPU: Boolean = false,
    var riskLevel: Int = 0,
    var allowSale: Int = 1,
    var preOrder: Int = 0
)

data class ProductSku(
    var name: String = ""
)
