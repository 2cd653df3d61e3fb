/*
 * Prepares a single-item order for the chosen model and opens ShoppingPayOrderActivity with it.
 * Getable coupons are claimed and the views refreshed first, so the coupon lists read later
 * reflect the claim. For product type 1 only, the coupon with the largest discount whose threshold
 * the order total meets is passed along to be preselected.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.Model
import com.android.youtao.cachito.data.OrderGoodsItem

suspend fun ShoppingDetailProductActivity.purchaseWithCoupon(
    model: Model
) {
    val coupons = productDetail?.coupons
    // Claim any coupons that can still be received before ordering
    if (coupons?.any { it.getable } == true) {
        receiveCoupons()
        refreshCoupons()
        updateCouponViews()
        updateProductViews()
    }

    val goodsItem: ArrayList<OrderGoodsItem> = arrayListOf(
        OrderGoodsItem(
            productId = productDetail!!.productId,
            productName = productDetail!!.productName,
            modelId = model.modelId,
            modelName = model.modelName,
            quantity = buyCount,
            picUrl = model.picUrl ?: "",
            unitPrice = (model.unitPrice)
        )
    )

    var selectedCouponInfo: CouponInfo? = null
    // Example: unit price 50 and buyCount 2 give a total of 100. Coupons with threshold 80 and
    // discount 10 or threshold 120 and discount 30 leave only the first, so it is selected. If
    // none qualify, the result is null.
    if (productDetail?.productType == 1) {
        val totalOrderPrice =
            goodsItem.sumOf { (model.unitPrice) * buyCount }
        var mAllCoupons = productDetail?.receivableCoupons.orEmpty() + productDetail?.receivedUsableCoupons.orEmpty()
        val suitableCouponList = mAllCoupons.filter { couponInfo ->
            totalOrderPrice >= couponInfo.threshold
        }
        //Get a bigger one
        selectedCouponInfo = suitableCouponList
            .maxByOrNull { couponInfo ->
                couponInfo.discount
            }
    }
    val intent = Intent(this, ShoppingPayOrderActivity::class.java)
    intent.putExtra("product_type", productDetail?.productType ?: 1)
    intent.putParcelableArrayListExtra("cart_goods_list", goodsItem)
    // The extra is omitted when no coupon qualified.
    selectedCouponInfo?.let { coupon -> intent.putExtra("auto_select_coupon", coupon) }
    startActivity(intent)
}
