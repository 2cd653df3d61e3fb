/*
 * Click handler for the pay-order screen. PAY_CREATE_ORDER_MODE checks points, copies the inviter
 * code into buyReq and posts buyReq to the order-create endpoint from the IO dispatcher, with
 * CreateOrderResponse handling the reply. Any other mode toggles the points checkbox, sets
 * buyReq.integral to the full total or to zero, and then calls loadPreCompute.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.showLoading
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShoppingPayClickHandler(private val activity: ShoppingPayOrderActivity, private val mode: Int) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (mode) {
            PAY_CREATE_ORDER_MODE -> {
                // For productType 2 the order is refused when totalPrice is below buyReq.integral.
                // For example, a totalPrice of 50.0 with an integral of 80.0 shows the
                // insufficient-points toast and sends nothing.
                if (activity.productType == 2 && activity.totalPrice < activity.buyReq.integral) {
                    Toaster.show(activity.getString(R.string.shopping_insufficient_points))
                } else {
                    showLoading(activity.getString(R.string.shopping_creating_order))
                    // The inviter code is read at submit time, so the latest text in the field is
                    // what gets sent.
                    activity.buyReq.inviterCachitoCode = (activity.binding).inviterCachitoCode.text.toString()
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        postShopRequest(
                            "/cachito/api/order/create",
                            activity.buyReq,
                            CreateOrderResponse(activity)
                        )
                    }
                }
            }

            else -> {
                (activity.binding).jifenTv.setChecked(!(activity.binding).jifenTv.isChecked)
                // The checkbox was flipped by hand just above, so this reads the new state.
                // Checked hides the invite-code field and sets integral to the whole total;
                // unchecked shows the field and resets integral to 0.0.
                if ((activity.binding).jifenTv.isChecked) {
                    (activity.binding).yaoqingma.setVisibility(View.GONE)
                    activity.buyReq.integral = activity.totalPrice
                } else {
                    (activity.binding).yaoqingma.setVisibility(View.VISIBLE)
                    activity.buyReq.integral = 0.0
                }
                // This runs in both branches, after integral has been updated, so it sees the new
                // value.
                activity.loadPreCompute()
            }
        }
    }

    companion object {
        const val PAY_CREATE_ORDER_MODE = 0
    }
}
