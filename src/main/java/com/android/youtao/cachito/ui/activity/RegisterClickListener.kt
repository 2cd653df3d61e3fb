/*
 * Handles the register screen's buttons by action code: 0 validates and submits, 1 closes the
 * screen, and any other code loads a random account. Submission checks in order for an empty
 * password, mismatched passwords and an unchecked privacy box, and the first failing check shows
 * its toast. Only when all pass is the registration posted on the IO dispatcher with
 * RegisterCallback.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.utils.DeviceUuidUtils
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handler for button click.
 */
class RegisterClickListener(
    private val action: Int,
    private val activity: RegisterActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // submit
                val pwd1 = activity.binding.etPwdOne.text.toString()
                val pwd2 = activity.binding.etPwdTwo.text.toString()
                when {
                    // Passwords are not trimmed, so a field holding only spaces passes this check
                    // and counts in the comparison.
                    pwd1.isEmpty() || pwd2.isEmpty() -> {
                        // Password must not be empty
                        Toaster.show(activity.getString(R.string.register_password_empty))
                    }

                    pwd1 != pwd2 -> {
                        Toaster.show(activity.getString(R.string.register_password_mismatch))
                    }

                    activity.binding.cbReadPerson.isChecked.not() -> {
                        Toaster.show(activity.getString(R.string.register_agree_privacy_first))
                    }

                    else -> {
                        // The loading indicator is shown before the request starts, and this
                        // branch does not hide it.
                        showLoading(activity.getString(R.string.register_loading))
                        val params = mutableMapOf(
                            "account" to activity.account,
                            "password" to activity.binding.etPwdOne.text.toString(),
                            "phoneIdentify" to DeviceUuidUtils.getOrCreateUuid()
                        )
                        // The request runs on the IO dispatcher within the activity's
                        // lifecycleScope, so it is cancelled if the activity is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            postRegisterRequest(
                                url = "/user/app_register", data = params,
                                response = RegisterCallback(activity)
                            )
                        }
                    }
                }
            }

            1 -> {
                activity.finish()
            }

            else -> {
                activity.loadRandomAccount()
            }
        }
    }
}
