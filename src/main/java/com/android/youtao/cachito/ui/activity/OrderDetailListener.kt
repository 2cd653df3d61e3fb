/*
 * Serves the order detail screen in two roles. As a select listener, it writes the chosen payment
 * label into the pay-type text view. As an activity-result callback, it takes a ShippingAddress
 * returned with RESULT_OK and shows a loading indicator. It then posts the order number and the
 * address id to the modify-address endpoint on the IO dispatcher, and ModifyAddressCallback
 * receives the reply.
 */
package com.android.youtao.cachito.ui.activity

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.ShippingAddress
import com.android.youtao.cachito.databinding.ActivityShoppingOrderInfoBinding
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.helper.ExtrasHelper
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderDetailListener(private val activity: ShoppingOrderDetailActivity) :OnSelectListener,
    ActivityResultCallback<ActivityResult> {
    override fun onSelect(position: Int, text: String?) {
        if (position == 0) {
            (activity.binding as ActivityShoppingOrderInfoBinding).tvPayTypeDesc.setText(
                activity.getString(
                    R.string.shopping_alipay
                )
            )
        } else {
            (activity.binding as ActivityShoppingOrderInfoBinding).tvPayTypeDesc.setText(
                activity.getString(
                    R.string.shopping_wechat_pay
                )
            )
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // On API 33 and above the extra is read through ExtrasHelper; older versions read the
            // "ShippingAddress" key directly with getParcelableExtra.
            val shippingAddress: ShippingAddress? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.let { ExtrasHelper.getShippingAddressExtra(it) as ShippingAddress? }
            } else {
                result.data?.getParcelableExtra("ShippingAddress")
            }
            // A missing intent or missing extra gives null, so the result is ignored without
            // sending any request or showing a loading indicator.
            if (shippingAddress != null) {
                showLoading()
                val params = mutableMapOf<String, Any>(
                    "orderNo" to activity.orderNo,
                    "shippingAddressId" to shippingAddress.id
                )

                // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    modifyAddressRequest(
                        "/cachito/api/order/modifyAddress",
                        params,
                        ModifyAddressCallback(activity)
                    )

                }
            }
        }
    }
}
