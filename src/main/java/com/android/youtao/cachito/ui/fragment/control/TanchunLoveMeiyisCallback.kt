package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

/**
 * Reply of the favorite request (/user/addLoveBaseCommands) made from the header of
 * [ControlTanchunFragment]; delivered on the main thread by [LoveMeiyisStartPost].
 */
class TanchunLoveMeiyisCallback(private val fragment: ControlTanchunFragment) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        Toaster.show(fragment.getString(R.string.control_favorite_success))
        fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        // The DIY slots reload on event 100.
        EventBus.getDefault().post(MessageEvent(100))
    }

    override fun fail(msg: String) {
        // The server reports a repeated favorite with this exact text; the icon still shows it.
        if (msg == "已经收藏过了") {
            Toaster.show(fragment.getString(R.string.control_already_favorited))
            fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        } else {
            Toaster.show(fragment.getString(R.string.common_operation_failed))
        }
    }
}
