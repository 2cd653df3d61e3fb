/*
 * Shows the result of a favorite request made from ControlManbuFragment. On success it shows a
 * toast, marks the header's collect icon selected and posts a MessageEvent. If the failure message
 * equals the fixed already-favorited text, it shows that toast and still selects the icon. Any
 * other failure only shows the generic failure toast.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.databinding.FragmentControlManbuBinding
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class LoveMeiyisCallback(
    private val fragment: ControlManbuFragment
) : Response<BaseResult>() {
    /**
     * The cast throws ClassCastException if the fragment's binding is not a
     * FragmentControlManbuBinding.
     */
    override fun success(t: BaseResult) {
        Toaster.show(this@LoveMeiyisCallback.fragment.getString(R.string.control_favorite_success))
        (this@LoveMeiyisCallback.fragment.binding as FragmentControlManbuBinding).cachitoModeHeader.ivCollectMeiri.setSelected(true)
        // Posts event code 100 on the default EventBus
        EventBus.getDefault().post(MessageEvent(100))
    }

    override fun fail(msg: String) {
        // The check is an exact string match, so the empty message that startPost passes for a
        // missing result takes the generic else branch.
        if (msg == "已经收藏过了") {
            Toaster.show(this@LoveMeiyisCallback.fragment.getString(R.string.control_already_favorited))
            (this@LoveMeiyisCallback.fragment.binding as FragmentControlManbuBinding).cachitoModeHeader.ivCollectMeiri.setSelected(true)
        } else {
            Toaster.show(this@LoveMeiyisCallback.fragment.getString(R.string.common_operation_failed))
        }
    }
}
