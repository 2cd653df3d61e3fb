/*
 * Turns a Response callback into a resumed coroutine. Both outcomes hide the loading indicator.
 * Success copies the coupon lists into the activity's productDetail and resumes with true, while
 * failure resumes with false.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.ProductDetail
import com.android.youtao.cachito.data.ShopDetail
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.CancellableContinuation

class ProductDetailResponse constructor(private val activity: ShoppingDetailProductActivity, private val continuation: CancellableContinuation<Boolean>): Response<Any>(){
    override fun fail(msg: String) {
        dismissLoading()
        continuation.resume(false){

        }
    }

    override fun success(t: Any) {
        val shopDetail: ShopDetail = t as ShopDetail
        dismissLoading()
        val productDetail: ProductDetail? = shopDetail.data?.productDetail

        // Missing lists become empty lists, not null; when the activity has no productDetail, all
        // three assignments are skipped.
        activity.productDetail?.receivableCoupons = productDetail?.receivableCoupons?: emptyList()
        activity.productDetail?.receivedUsableCoupons = productDetail?.receivedUsableCoupons?: emptyList()
        activity.productDetail?.coupons = productDetail?.coupons?: emptyList()
        continuation.resume(true){

        }
    }
}
