/*
 * Handles the cancel-after-sale outcome for the order detail screen: both paths hide the loading
 * indicator and show a toast, and success also broadcasts an event and reloads the order detail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import com.android.youtao.cachito.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class CancelAfterSaleResponse(private val activity: ShoppingOrderDetailActivity) :
    Response<BaseResult>() {
    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(activity.getString(R.string.common_operation_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        // Posts event code 1000 on the default EventBus so subscribers outside this screen can
        // react to the change.
        EventBus.getDefault()
            .post(MessageEvent(1000))
        Toaster.show(activity.getString(R.string.shopping_cancel_success))
        // Reloads after the toast so the screen shows the updated order.
        activity.loadDetail()
    }
}
