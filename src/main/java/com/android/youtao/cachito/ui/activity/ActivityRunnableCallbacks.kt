/*
 * Builds the Response callbacks used by the shopping detail and pay order screens. Each factory
 * wraps an activity and, when a reply arrives, writes the parsed data into that activity's fields
 * and views. The detail callback closes the loading indicator on both outcomes. The two pay order
 * callbacks keep the default fail, which shows the server message.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Address
import com.android.youtao.cachito.data.Integral
import com.android.youtao.cachito.data.ShopDetail
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.Response

/** Reply of the product detail request of ActivityRunnable(5): shows the product and its pictures. */
fun loadDataCallback(activity: ShoppingDetailProductActivity): Response<ShopDetail> =
    object : Response<ShopDetail>() {
        override fun success(t: ShopDetail) {
            dismissLoading()
            // A reply with no data or no productDetail returns right after the indicator closes,
            // so the previous productDetail and views stay as they were.
            val detail = t.data?.productDetail ?: return
            activity.productDetail = detail
            activity.updateProductViews()
            activity.updateCouponViews()
            // Runs after productDetail is assigned and both view updates are done, and it receives
            // the same detail object the views were drawn from.
            ActivityTaskRunnable(2, activity, detail).run()
        }

        // Replaces the default toast, so a failure only closes the loading indicator and shows no
        // message.
        override fun fail(msg: String) {
            dismissLoading()
        }
    }

/** Reply of the address list request of ActivityRunnable(6): the first address is preselected. */
fun loadAdsListCallback(activity: ShoppingPayOrderActivity): Response<Address> =
    object : Response<Address>() {
        override fun success(t: Address) = LoadAdsResponse(activity).success(t)
    }

/** Reply of the points request of ActivityRunnable(6): shows the usable points. */
fun integralCallback(activity: ShoppingPayOrderActivity): Response<Integral> =
    object : Response<Integral>() {
        override fun success(t: Integral) {
            // totalPrice receives the points figure from the reply, and that figure is what
            // jifenTv shows.
            activity.totalPrice = t.data.integral
            // For productType 2, only the formatted number is shown and no click is attached.
            // Other types show the deductible-points text and get a debounced
            // ShoppingPayClickHandler(activity, 1).
            if (activity.productType == 2) {
                activity.binding.jifenTv.text = activity.totalPrice.formatPrice()
            } else {
                activity.binding.jifenTv.text =
                    activity.getString(R.string.shopping_deductible_points, activity.totalPrice.formatPrice())
                activity.binding.jifenTv.setOnDebouncedClick(ShoppingPayClickHandler(activity, 1))
            }
        }
    }
