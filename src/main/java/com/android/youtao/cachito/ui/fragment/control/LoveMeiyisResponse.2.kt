/*
 * Reacts to a favorite request's outcome in the fragment with a toast. Success and the
 * already-favorited message both mark the header's collect icon selected; other failures only
 * toast. Success also posts MessageEvent(100) on the default EventBus.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

internal class Shikong35LoveMeiyisResponse(
    private val fragment: ControlShikong35Fragment,
) : Response<Result>() {

    override fun fail(msg: String) {
        // This is an exact string match, so any other wording falls to the generic failure toast.
        if (msg == "已经收藏过了") {
            Toaster.show(fragment.getString(R.string.control_already_favorited))
            fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        } else {
            Toaster.show(fragment.getString(R.string.common_operation_failed))
        }
    }

    override fun success(t: Result) {
        Toaster.show(fragment.getString(R.string.control_favorite_success))
        fragment.binding.cachitoModeHeader.ivCollectMeiri.isSelected = true
        EventBus.getDefault().post(MessageEvent(100))

    }
}
