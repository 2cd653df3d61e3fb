/*
 * Claims coupons and refreshes the coupon and product views, returning early unless at least one
 * coupon is getable.
 */
package com.android.youtao.cachito.ui.activity

suspend fun ShoppingDetailProductActivity.runCouponFlow() {
    val coupons = productDetail?.coupons
    if (coupons?.any { coupon -> coupon.getable } != true) {
        return
    }
    receiveCoupons()
    refreshCoupons()
    updateCouponViews()
    updateProductViews()
}
