/*
 * Handles taps on the phone-binding screen, with the branch fixed by the action given at
 * construction. The send-code and bind branches read the EditText fields from the activity's
 * binding and RSA-encrypt them with a freshly loaded public key. They show a loading indicator,
 * then POST from the activity's lifecycleScope on Dispatchers.IO. Results go to sendCallback or
 * BindMobileCallback, which receive the activity.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityBindPhoneBinding
import com.android.youtao.cachito.ext.jumpMain
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.net.CsGOUrls
import com.android.youtao.cachito.net.shopStartPOST
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Click handler for the bind-phone screen; the action selects back, send code, bind or skip
internal class BindPhoneClickListener(
    private val activity: BindPhoneActivity,
    private val action: Int,
) : (View) -> Unit {
    /**
     * The tapped view is not read; the action alone decides what happens.
     */
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                // A bindType of 1 goes to the main screen; any other value just closes this one.
                if (activity.bindType == 1) {
                    activity.jumpMain()
                } else {
                    activity.finish()
                }
            }

            1 -> {
                // While isCounting is true, a tap returns silently, with no toast and no request.
                if (activity.isCounting) return
                val phone = (activity.binding as ActivityBindPhoneBinding).etPhone.text.toString()
                // Only emptiness is checked, so a string of spaces still goes on to encryption and
                // sending.
                if (phone.isEmpty()) {
                    Toaster.show(activity.getString(R.string.phone_input_required))
                    return
                }
                showLoading()
                val publicKey = BindPhoneActivity.loadPublicKey()
                val encryptedPhone = BindPhoneActivity.rsaEncrypt(publicKey, phone)
                // Because the coroutine runs in lifecycleScope, it is cancelled if the activity is
                // destroyed before the POST finishes.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    shopStartPOST(
                        CsGOUrls.SEND_SMS_CODE,
                        mapOf("phone" to encryptedPhone),
                        sendCallback(activity)
                    )
                }
            }

            2 -> {
                val binding = activity.binding as ActivityBindPhoneBinding
                val phone = binding.etPhone.text.toString()
                val code = binding.etCode.text.toString()
                val inviteCode = binding.etIncode.text.toString()
                // Only the code field blocks the request here; the phone is used as typed.
                if (code.isEmpty()) {
                    Toaster.show(activity.getString(R.string.sms_code_empty))
                    return
                }
                showLoading()
                val publicKey = BindPhoneActivity.loadPublicKey()
                val encryptedPhone = BindPhoneActivity.rsaEncrypt(publicKey, phone)
                // Phone and code are encrypted with the same key, while inviteCode goes into the
                // map as typed and may be empty.
                val encryptedCode = BindPhoneActivity.rsaEncrypt(publicKey, code)
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    shopStartPOST(
                        CsGOUrls.BIND_PHONE,
                        mutableMapOf(
                            "mobile" to encryptedPhone,
                            "verification" to encryptedCode,
                            "inviteCode" to inviteCode
                        ),
                        BindMobileCallback(activity)
                    )
                }
            }

            else -> {
                // Any action other than 0, 1 or 2 goes straight to the main screen.
                activity.jumpMain()
            }
        }
    }

}
