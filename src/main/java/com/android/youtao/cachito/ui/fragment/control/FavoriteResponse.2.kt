/*
 * Handles the result of a favorite request for the fragment's daily mode. A success and an
 * already-favorited reply both mark the collect icon selected, and only a real success also posts
 * MessageEvent(100) so that the fragment reloads its DIY list.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class TouHuanFavoriteResponse(private val fragment: ControlTouHuanFragment) : Response<BaseResult>() {

    override fun success(t: BaseResult) {
        Toaster.show(fragment.getString(R.string.control_favorite_success))
        fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        EventBus.getDefault().post(MessageEvent(100)) //刷新diy模式
    }

    override fun fail(msg: String) {
        // The server message is matched as exact text; any other failure, including the empty
        // message from a network or parse error, gets the generic toast.
        if (msg == "已经收藏过了") {
            Toaster.show(fragment.getString(R.string.control_already_favorited))
            fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        } else {
            Toaster.show(fragment.getString(R.string.common_operation_failed))
        }
    }


}
