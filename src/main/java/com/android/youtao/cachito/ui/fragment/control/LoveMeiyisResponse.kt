/*
 * Maps the outcome of a favorite request onto ControlShiKongFragment by showing a toast and,
 * unless the failure is generic, marking the header collect icon selected.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class LoveMeiyisResponse(private val fragment: ControlShiKongFragment) :
    Response<BaseResult>() {

    override fun fail(msg: String) {
        // An exact match on this server message counts as already favorited rather than as an
        // error.
        if (msg == "已经收藏过了") {
            Toaster.show(fragment.getString(R.string.control_already_favorited))
            fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
            return
        }

        Toaster.show(fragment.getString(R.string.common_operation_failed))
    }

    override fun success(t: BaseResult) {
        Toaster.show(fragment.getString(R.string.control_favorite_success))
        fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        // Only a fresh success posts MessageEvent(100); the already-favorited path does not.
        EventBus.getDefault().post(MessageEvent(100))

    }

}
