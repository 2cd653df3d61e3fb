package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

/**
 * Result of the SMS code request of the bind-phone screen: on success the 60 s countdown starts
 * (a running one is cancelled first); a failure shows the server message or a local text.
 */
fun sendCallback(activity: BindPhoneActivity): Response<Result> = object : Response<Result>() {
    override fun success(t: Result) {
        dismissLoading()
        Toaster.show(activity.getString(R.string.sms_code_sent))
        activity.countdownTask?.cancel()
        activity.countdownTask = StartCountdownTask(activity).also { it.start() }
    }

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(msg.ifEmpty { activity.getString(R.string.sms_code_send_failed) })
    }
}
