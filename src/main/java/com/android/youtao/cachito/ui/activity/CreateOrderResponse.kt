/*
 * Handles the outcome of a create-order request for a ShoppingPayOrderActivity, and every path
 * hides the loading indicator first. On success, product type 2 opens the order list and closes
 * the activity. Other types only get a toast saying online payment is unsupported. On failure the
 * server message is shown.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CreateOrder
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class CreateOrderResponse(private val activity: ShoppingPayOrderActivity) : Response<CreateOrder>() {
    override fun success(t: CreateOrder) {
        if (activity.productType == 2) {
            dismissLoading()
            activity.startActivity(Intent(activity, ShoppingOrderListActivity::class.java))
            activity.finish()
            return
        }
        val orderNo = t.data.orderNo
        dismissLoading()
        Toaster.show(activity.getString(R.string.shopping_online_pay_unsupported))

    }

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(msg)
    }
}
