/*
 * Routes a click on the login screen by `kind`: 0 opens registration, 1 opens password recovery,
 * and any other value runs the login. Login first needs the privacy checkbox ticked, then a
 * non-empty account and password. It then shows a loading indicator and posts the credentials with
 * a device UUID on the IO dispatcher. `startLoginPost` sends the request and hands the reply to a
 * `LoginResponse` built from the account and this activity.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityLoginBinding
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.utils.DeviceUuidUtils
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Because it implements `(View) -> Unit`, an instance can be passed wherever a click lambda is
 * expected, with `kind` fixing the action.
 */
class LoginClickHandler(
    val kind: Int,
    val activity: LoginActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.startActivity(Intent(activity, RegisterActivity::class.java))
            1 -> {
                activity.startActivity(Intent(activity, FindPwdActivity::class.java))
            }
            else -> {
                // Inline login logic
                val b = activity.binding as ActivityLoginBinding
                // Consent is checked before the inputs, so an unticked box shows only the
                // agreement toast, even when both fields are empty.
                if (!b.cbReadPerson.isChecked) {
                    Toaster.show(activity.getString(R.string.register_agree_privacy_first))
                } else {
                    val account = b.etAccount.text.toString()
                    val password = b.etPwd.text.toString()
                    // Only truly empty text is rejected; an account of spaces passes.
                    if (account.isEmpty() || password.isEmpty()) {
                        Toaster.show(activity.getString(R.string.register_account_or_password_empty))
                    } else {
                        showLoading(activity.getString(R.string.login_loading))
                        val map = mutableMapOf<String, Any>(
                            "account" to account,
                            "password" to password,
                            "phoneIdentify" to DeviceUuidUtils.getOrCreateUuid()
                        )
                        // `lifecycleScope` cancels the request coroutine if the activity is
                        // destroyed before it finishes.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            startLoginPost("/user/app_login", map, LoginResponse(
                                account, activity
                            )
                            )
                        }
                    }
                }
            }
        }
    }

}
