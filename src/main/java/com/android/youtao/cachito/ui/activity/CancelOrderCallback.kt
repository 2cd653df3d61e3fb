/*
 * Handles the cancel-order result for ShoppingOrderDetailActivity: both outcomes hide the loading
 * indicator and show a toast, and only success also posts MessageEvent(1000) on the default
 * EventBus and reloads the order detail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import com.android.youtao.cachito.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class CancelOrderCallback(private val activity: ShoppingOrderDetailActivity) : Response<BaseResult>() {
    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(activity.getString(R.string.common_operation_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        EventBus.getDefault().post(MessageEvent(1000))
        Toaster.show(activity.getString(R.string.shopping_cancel_success))
        // Reloads so the screen reflects the order's new state.
        activity.loadDetail()
    }

}
