/*
 * Handles the outcome of an apply request for ShoppingOrderDetailActivity: both paths hide the
 * loading indicator first, then failure shows a fixed toast, while success posts an event, shows a
 * toast and reloads the activity's detail.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import com.android.youtao.cachito.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class ApplyTuikResponse(private val activity: ShoppingOrderDetailActivity) : Response<BaseResult>() {
    /**
     * The msg argument is ignored, so the failure text is always the same.
     */
    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(activity.getString(R.string.shopping_apply_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        EventBus.getDefault().post(MessageEvent(1000))
        Toaster.show(activity.getString(R.string.shopping_apply_success))
        activity.loadDetail()
    }
}
