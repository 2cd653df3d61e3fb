/*
 * Handles the save reply. Both outcomes dismiss the loading indicator and show a toast, and
 * success also posts MessageEvent(100) and finishes the host activity.
 */
package com.android.youtao.cachito.ui.fragment.garvivio

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.android.youtao.cachito.event.MessageEvent
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

/**
 * 保存DIY模式返回值
 */
class SaveDiyResponse(private val fragment: GarviVioSkFragment) : Response<BaseResult>() {

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(fragment.getString(R.string.common_operation_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        EventBus.getDefault().post(MessageEvent(100))
        Toaster.show(fragment.getString(R.string.common_save_success))
        // activity is null once the fragment is detached, and then no activity is finished.
        fragment.activity?.finish()
    }
}
