/*
 * Shows the result of a favorite request: success toasts, marks the header collect icon selected
 * and posts MessageEvent(100) on the default EventBus, while failure only toasts.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class ControlShikong4LoveMeiyisCallback(
    private val fragment: ControlShikong4Fragment
) : Response<BaseResult>() {

    override fun success(t: BaseResult) {
        Toaster.show(fragment.getString(R.string.control_favorite_success))
        fragment.binding.cachitoModeHeader.ivCollectMeiri.setSelected(true)
        EventBus.getDefault().post(MessageEvent(100))
    }

    override fun fail(msg: String) {
        // This exact server message counts as already favorited, so the icon is still marked
        // selected, but no event is posted.
        if (msg == "已经收藏过了") {
            Toaster.show(fragment.getString(R.string.control_already_favorited))
            fragment.binding.cachitoModeHeader.ivCollectMeiri.setSelected(true)
        } else {
            Toaster.show(fragment.getString(R.string.common_operation_failed))
        }
    }
}
