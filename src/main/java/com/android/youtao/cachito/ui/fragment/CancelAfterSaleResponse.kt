/*
 * Both callbacks dismiss the loading indicator before showing a toast, so the indicator closes
 * whatever the outcome.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

/**
 * Shows the outcome of an after-sale cancellation and reloads the first page on success.
 */
class CancelAfterSaleResponse(
    private val fragment: OrderFragment,
) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        dismissLoading()
        Toaster.show(fragment.getString(R.string.order_cancel_success))
        // The page resets to 1 before loadOrders, so the list reloads from its first page.
        fragment.page = 1
        fragment.loadOrders()
    }

    override fun fail(msg: String) {
        dismissLoading()
        // A fixed string is shown, and msg is ignored.
        Toaster.show(fragment.getString(R.string.common_operation_failed))
    }
}
