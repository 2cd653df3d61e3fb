/*
 * Handles a save result for ControlFragment. Both paths hide the loading indicator and show a
 * toast, and success also posts 100 on EventBus and finishes the host activity.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class SaveDiyResponse(private val fragment: ControlFragment):Response<BaseResult>() {

    override fun success(t: BaseResult) {
        dismissLoading()
        EventBus.getDefault().post(100)
        // The null checks skip the toast and the finish when the fragment is no longer attached.
        fragment.context?.let { Toaster.show(it.getString(R.string.common_save_success)) }
        fragment.activity?.finish()
    }

    override fun fail(msg: String){
        dismissLoading()
        // The server message is ignored, and the toast always shows the generic failure text.
        fragment.context?.let { Toaster.show(it.getString(R.string.common_operation_failed)) }
    }
}
