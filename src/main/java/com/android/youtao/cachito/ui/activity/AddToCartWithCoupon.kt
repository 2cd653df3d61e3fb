/*
 * Claims getable coupons and refreshes coupon and product views, then shows loading and adds the
 * chosen model to the cart, passing each observed result to a ShoppingDetailListener.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.Model
import com.android.youtao.cachito.ext.showLoading

suspend fun ShoppingDetailProductActivity.addToCartWithCoupon(
    model: Model
) {
    val coupons = productDetail?.coupons
    if (coupons?.any { coupon -> coupon.getable } == true) {
        receiveCoupons()
        refreshCoupons()
        updateCouponViews()
        updateProductViews()
    }
    //After the coupons are handled, the model is added to the shopping cart
    showLoading()
    // The non-null assertion throws if productDetail is null.
    val goodsId = productDetail?.productId!!
    val goodsVo = viewModel.addToCart(goodsId, model.modelId, buyCount)
    goodsVo.observe(this) { ShoppingDetailListener(this, 1).invoke(it) }
}
