/*
 * Handles the result of an order cancellation for an OrderFragment, and each outcome hides the
 * loading indicator and shows a toast.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class CancelOrderCallback(private val fragment: OrderFragment) : Response<BaseResult>() {

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(fragment.getString(R.string.common_operation_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        Toaster.show(fragment.getString(R.string.shopping_cancel_success))
        // Page is reset before loadOrders so the list is fetched again from its first page.
        fragment.page= 1
        fragment.loadOrders()
    }
}
