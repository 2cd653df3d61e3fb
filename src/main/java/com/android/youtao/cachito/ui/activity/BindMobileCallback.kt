/*
 * Handles the outcome of a bind-mobile request: both paths hide the loading indicator, success
 * also marks the account as bound and leaves the screen, and failure shows the message.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.isBindMobile
import com.android.youtao.cachito.ext.jumpMain
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class BindMobileCallback(
    private val activity: BindPhoneActivity
) : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        dismissLoading()
        isBindMobile = true
        // bindType 1 goes on to the main screen; any other value just closes the activity.
        if (activity.bindType == 1) {
            activity.jumpMain()
        } else {
            activity.finish()
        }
    }

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(msg)
    }

}
