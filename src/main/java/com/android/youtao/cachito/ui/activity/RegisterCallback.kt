/*
 * Handles the outcome of a registration request. Both paths first dismiss the loading indicator:
 * failure shows a toast and leaves the screen open, and success saves the activity's account and
 * opens BindPhoneActivity with type 1.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.setUserAccount
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class RegisterCallback(private val activity: RegisterActivity) :
    Response<BaseResult>() {

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(activity.getString(R.string.register_failed))
    }

    override fun success(t: BaseResult) {
        dismissLoading()
        setUserAccount(activity.account)
        val intent = Intent(activity, BindPhoneActivity::class.java).apply {
            putExtra("type", 1)
        }
        activity.startActivity(intent)
        // Finishing removes the register screen, so going back does not return to it.
        activity.finish()
    }
}
