/*
 * Handles the result of the rename request: a success notifies EventBus subscribers, confirms with
 * a toast and finishes DiyModifyActivity.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class ModifyResponse(private val activity: DiyModifyActivity) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        EventBus.getDefault().post(MessageEvent(100))

        Toaster.show(activity.getString(R.string.common_modify_success))
        activity.finish()
    }

    override fun fail(msg: String) {
        // A failed rename keeps the activity open, so the user can try again from the dialog.
        Toaster.show(activity.getString(R.string.fmt_modify_failed, msg))
    }
}
