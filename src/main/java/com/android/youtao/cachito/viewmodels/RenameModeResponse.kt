/*
 * Handles a rename result. On success it posts a MessageEvent with code 100 carrying the enabled
 * flag over EventBus and shows a success toast. On failure it toasts the given message.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.event.MessageEvent
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

class RenameModeResponse(private val enabled: Boolean) : Response<Result>() {
    override fun success(t: Result) {
        EventBus.getDefault().post(MessageEvent(100).apply {
            this.obj = enabled
        })
        Toaster.show(
            App.instance.appContext.getString(R.string.discovery_rename_success)
        )
    }

    override fun fail(msg: String) {
        var errorMsg = msg
        // Failed or unparseable requests arrive with an empty message, so those get the generic
        // failure string.
        if (errorMsg.isEmpty())
            errorMsg = App.instance.appContext.getString(R.string.discovery_rename_failed)
        Toaster.show(errorMsg)
    }
}
