/*
 * Handles results that come back to the shopping pay screen: a payment type picked from a
 * selection popup, and results from picker screens the screen launches. Each instance serves one
 * launcher, and its mode decides whether a returned result is read as a shipping address or as a
 * coupon. Every handler writes into the activity's buyReq and its views. The coupon path also
 * stores the discount and then calls loadPreCompute on the activity.
 */
package com.android.youtao.cachito.ui.activity

import android.app.Activity
import android.os.Build

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.ShippingAddress
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.helper.ExtrasHelper
import com.lxj.xpopup.interfaces.OnSelectListener

class ShoppingPayCallback(private val activity: ShoppingPayOrderActivity, private val mode: Int) : OnSelectListener,
    ActivityResultCallback<ActivityResult> {

    /**
     * Position 0 selects WeChat Pay and every other position selects Alipay, so an unexpected
     * index also falls to Alipay; the text argument is ignored.
     */
    override fun onSelect(position: Int, text: String) {
        if (position == 0) {
            activity.binding.payType.setText(activity.getString(R.string.shopping_wechat_pay))
        } else {
            activity.binding.payType.setText(activity.getString(R.string.shopping_alipay))
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // Mode 1 receives a picked shipping address, any other mode a picked coupon
        when (mode) {
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // On API 33 and later, the address is read through ExtrasHelper. Older
                    // versions use the untyped getParcelableExtra with the key "ShippingAddress".
                    val address = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                        result.data?.let { ExtrasHelper.getShippingAddressExtra(it) as ShippingAddress? }
                    } else {
                        result.data?.getParcelableExtra<ShippingAddress>("ShippingAddress")
                    }
                    // A missing intent or a missing extra gives null here, and then the current
                    // address, its id in buyReq and the views all stay as they were.
                    if (address != null) {
                        activity.buyReq.shippingAddressId = address.id
                        activity.binding.userAddress.text =
                            address.provinceName + address.cityName + address.districtName + address.addressDetail
                        activity.binding.userPhoneAndName.text = address.receiverName + "  " + address.receiverPhone
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val coupon = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                        result.data?.let { ExtrasHelper.getResultCoupon(it) as CouponInfo? }
                    } else {
                        result.data?.getParcelableExtra<CouponInfo>("result_coupon")
                    }
                    if (coupon != null) {
                        // Clearing first keeps at most one coupon id in the request, so a second
                        // pick replaces the first instead of stacking.
                        activity.buyReq.couponInstIds.clear()
                        activity.buyReq.couponInstIds.add(coupon.id)
                        activity.binding.youhuiTv.text = activity.getString(
                            R.string.shopping_coupon_threshold,
                            coupon.threshold.formatPrice(),
                            coupon.discount.formatPrice()
                        )
                        // The coupon id and discount are both set before loadPreCompute is called.
                        // A cancelled or empty pick never reaches this call.
                        activity.discount = coupon.discount
                        activity.loadPreCompute()
                    }
                }
            }
        }
    }
}
