/*
 * Handles clicks on the password-recovery screen, with behaviour chosen by the action integer.
 * Action 0 closes the screen. Action 1 checks the two password fields and posts the account with
 * the new password. Any other value looks up the account by the entered phone number. Both
 * requests run on the IO dispatcher in the activity's lifecycleScope and report back through
 * response classes nested in FindPwdActivity.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityFindpwdBinding
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder

class FindPwdClickListener(private val activity: FindPwdActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {

            // 返回
            0 -> {
                activity.finish()
            }

            // 提交账号和新密码
            1 -> {

                val password = (activity.binding as ActivityFindpwdBinding).etPwdOne.text.toString()
                val rePassword = (activity.binding as ActivityFindpwdBinding).etPwdTwo.text.toString()

                // Emptiness is checked before equality, so two blank fields show the
                // empty-password message and never the mismatch one.
                if (password.isEmpty() || rePassword.isEmpty()) {

                    Toaster.show(activity.getString(R.string.register_password_empty))

                } else {

                    if (password != rePassword) {

                        Toaster.show(activity.getString(R.string.register_password_mismatch))

                    } else {

                        val parameters = mutableMapOf<String, Any?>()
                        // The account is read from a field on the activity, not from an input view
                        // on this screen.
                        parameters["account"] = activity.account
                        parameters["password"] = password

                        val callback = FindPwdActivity.RegisterResponse(activity)

                        // The new password is submitted through the register endpoint, carrying
                        // the same account and password keys.
                        activity.lifecycleScope.launch(Dispatchers.IO) { activity.startPost("/user/app_register", parameters, callback) }

                    }
                }
            }

            // 按手机号获取账号
            else -> {

                val phone = (activity.binding as ActivityFindpwdBinding).etPhone.text.toString()

                if (phone.isEmpty()) {

                    Toaster.show(activity.getString(R.string.phone_input_required))

                } else {

                    // Only emptiness is checked; the phone text is URL-encoded before it goes
                    // into the query.
                    val url = "/user/cachito?phone=${URLEncoder.encode(phone, "UTF-8")}"

                    val callback = FindPwdActivity.AccountByPhoneResponse(activity)

                    // The encoded URL is captured by the coroutine, and the GET runs off the main
                    // thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) { activity.startGET(url, callback) }

                }

            }

        }

    }

}
