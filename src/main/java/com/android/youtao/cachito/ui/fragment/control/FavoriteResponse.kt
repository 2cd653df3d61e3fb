/*
 * Reacts to a favorite request from ControlDaXiuFragment: success or the already-favorited reply
 * shows a toast and selects the header's collect icon; other failures only toast.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.databinding.FragmentControlDaXiuBinding
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class FavoriteResponse(val fragment: ControlDaXiuFragment) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        Toaster.show(fragment.getString(R.string.control_favorite_success))
        (fragment.binding as FragmentControlDaXiuBinding).cachitoModeHeader.ivCollectMeiri.isSelected =
            true
        // Notifies default-EventBus subscribers with MessageEvent(100); the already-favorited
        // branch below posts no event.
        EventBus.getDefault().post(MessageEvent(100))
    }

    override fun fail(msg: String) {
        // Exact text match against the server message; any other wording falls to the generic
        // failure toast.
        if (msg == "已经收藏过了") {
            // 单独处理已经收藏
            Toaster.show(fragment.getString(R.string.control_already_favorited))
            (fragment.binding as FragmentControlDaXiuBinding).cachitoModeHeader.ivCollectMeiri.isSelected =
                true
        } else {
            Toaster.show(fragment.getString(R.string.common_operation_failed))
        }

    }

}
