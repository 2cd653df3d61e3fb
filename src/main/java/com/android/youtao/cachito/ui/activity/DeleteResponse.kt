/*
 * Handles the result of the delete request from DiyModifyActivity; startPost calls both methods on
 * the main thread, where showing toasts and finishing the activity belong.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class DeleteResponse(private val activity: DiyModifyActivity) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        EventBus.getDefault().post(MessageEvent(100))
        Toaster.show(activity.getString(R.string.common_delete_success))
        activity.finish()
    }

    override fun fail(msg: String) {
        // On failure the screen stays open, and msg is empty when no reply could be parsed.
        Toaster.show(activity.getString(R.string.fmt_delete_failed, msg))
    }
}
