/*
 * Login request callback: both outcomes call dismissLoading first; on failure the message is
 * toasted, and on success the account is saved, MainActivity is started and this screen finished
 * so back does not return here.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.setUserAccount
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class LoginResponse(private val account: String, private val activity: LoginActivity): Response<BaseResult>() {
    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(msg)
    }

    override fun success(t: BaseResult) {
        setUserAccount(account)
        dismissLoading()
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
