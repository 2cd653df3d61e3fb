/*
 * Handles the result of the order request for a ShoppingOrderDetailActivity. Both outcomes hide
 * the loading indicator and show a toast, and success also posts a MessageEvent and reloads the
 * order detail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import com.android.youtao.cachito.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class AffirmOrderResponse(private val activity: ShoppingOrderDetailActivity) : Response<BaseResult>() {

    override fun fail(msg: String) {
        dismissLoading()
        // The message passed to fail is ignored, so the user sees only a generic failure text.
        Toaster.show(activity.getString(R.string.common_operation_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        EventBus.getDefault().post(MessageEvent(1000))
        Toaster.show(activity.getString(R.string.shopping_confirm_receipt_success))
        activity.loadDetail()
    }

}
