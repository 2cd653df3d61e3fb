/*
 * Lets the user bind a phone number to the account in two steps: first request an SMS code for the
 * entered number, then submit the number together with the code. Both requests go through
 * shopStartPOST. It posts on the IO dispatcher, converts the reply using the result type of the
 * call site and hands it to ShopStartPostCollector, which calls success or fail on a Response on
 * the main thread. SendCallback starts a one-minute CountdownTimerImpl that disables the send
 * button. BindCallback stores the number and closes the screen once the user confirms a dialog.
 * The screen also offers logout and closes whenever a value arrives on SharedViewModel.pay_status.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.databinding.ActivityBindPhoneBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.net.CsGO
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

@SuppressLint("CustomSplashScreen")
class BindPhoneActivity : BaseViewBindingActivity<ActivityBindPhoneBinding>() {

    /**
     * Set to true by every countdown tick and back to false when the countdown finishes.
     */
    private var isCounting: Boolean = false
    /**
     * Holds the running countdown so that startCountdown and onDestroy can cancel it; it is null
     * before the first send and after cancellation.
     */
    private var countdownTask: CountDownTimer? = null

    override fun getViewBinding(): ActivityBindPhoneBinding {
      return   ActivityBindPhoneBinding.inflate(layoutInflater)
    }

    override fun initListener() {

        // Any value the observer receives closes this screen, whatever that value is.
        val userLiveData = SharedViewModel.pay_status
        userLiveData.observe(this) {
            finish()
        }



        // An empty number is rejected before showing the loading indicator, so the early return
        // never leaves the indicator on screen; a successful reply starts the countdown through
        // SendCallback.
        binding.sendVercodeBtn.setOnDebouncedClick(
            action = {
                if (binding.phoneTextview.length() == 0) {
                    Toaster.show(R.string.error_phone)
                    return@setOnDebouncedClick
                }
                val params = EmptyParams().apply {
                    account = binding.phoneTextview.text.toString()
                }
                    showLoading()
                shopStartPOST(CsGOUrls.SEND_SMS_CODE, params, SendCallback(this@BindPhoneActivity))
            }
        )
        // Both fields must be non-empty; the loading indicator appears only after both checks pass
        // and is hidden again by BindCallback.
        binding.submitBtn.setOnDebouncedClick(
            action = {
                if (binding.phoneTextview.length() == 0) {
                    Toaster.show(R.string.error_phone)
                    return@setOnDebouncedClick
                }

                if (binding.verificationCodeTextview.length() == 0) {
                    Toaster.show(R.string.error_verification_code)
                    return@setOnDebouncedClick
                }

                val params = EmptyParams().apply {
                    account = binding.phoneTextview.text.toString()
                    verifyCode = binding.verificationCodeTextview.text.toString()
                }

                showLoading()
                shopStartPOST(CsGOUrls.BIND_PHONE, params, BindCallback(this@BindPhoneActivity))
            }
        )

        // logout runs only from the dialog's OK action, never directly from the click.
        binding.submitLogout.onClick {
            val ad = StyledAlertDialog.Builder(this)
                .theme(resId = R.style.AppTheme)
                .title(R.string.confirm_logout)
                .content(getString(R.string.confirm_logout_tips))
                .okText(R.string.confirm_logout)
                .okTextColor(applicationContext.getColor(R.color.red))
                .onOk {
                    logout()
                }
                .build()
            ad.show()
        }

        binding.backBtn.setOnDebouncedClick(
            action = {
             onBackPressedDispatcher.onBackPressed()
            }
        )



    }

    fun logout() {
        // Overwrites the stored access token and openid, each through its own edit and
        // asynchronous apply, then closes the screen.
        getSharedPrefs().edit().putString(XConstant.PREF_ACCESS_TOKEN, "").apply()
        getSharedPrefs().edit().putString(XConstant.PREF_OPENID, "").apply()
        finish()
    }
    override fun initView() {
        binding.phoneTextview.setText(getUserAccount())
    }

    private fun startCountdown() {
        // Cancelling the earlier timer first makes a second successful send restart at 60 seconds,
        // instead of leaving two timers writing to the same button.
        countdownTask?.cancel()
        countdownTask = null
        val task = CountdownTimerImpl(this@BindPhoneActivity)
        countdownTask = task
        task.start()
    }

    override fun onDestroy() {
        // Stops the timer so that no tick or finish callback touches the button after the activity
        // is gone.
        countdownTask?.cancel()
        countdownTask = null
        super.onDestroy()
    }

    // Posts the request with the user's credentials and hands the parsed result to [response] on the main thread
    private inline fun <reified T : BaseResult> shopStartPOST(url: String, params: Any?, response: Response<T>) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The anonymous TypeToken keeps the reified T, so the send call yields Result and the
            // bind call yields BaseResult; a non-inline function would only see the erased type.
            val type = object : TypeToken<T>() {}.type
            // Token and account are read once on the IO thread and sent with the request.
            val userToken = getUserToken()
            val userAccount = getUserAccount()

            // An error thrown by the post or the mapping goes to errorPost and never reaches the
            // collector, so no Response callback runs for it.
            flow {
                emit(CsGO.post(url, userToken, userAccount, params))
            }
                .requestMapperAuto(type)
                .catch { error ->
                    errorPost(error) {
                    }
                }
                .collect(ShopStartPostCollector(response))
        }
    }

    inner class SendCallback(private val activity: BindPhoneActivity) : Response<Result>() {

        override fun fail(msg: String) {
            dismissLoading()
            var err = msg
            // An empty server message is replaced by the local send-failed text.
            if (err.isEmpty()) {
                err = activity.getString(R.string.sms_code_send_failed)
            }
            Toaster.show(err)
        }

        override fun success(t: Result) {
            dismissLoading()
            Toaster.show(activity.getString(R.string.sms_code_sent))
            // The countdown starts only after the server accepted the send.
            activity.startCountdown()
        }


    }

    /**
     * Runs 60 seconds in one-second steps; the send button stays disabled meanwhile, so no new
     * code can be requested.
     */
    inner class CountdownTimerImpl(private val a: BindPhoneActivity) :
        CountDownTimer(60 * 1000L, 1000.toLong()) {

        override fun onFinish() {
            binding.sendVercodeBtn.text = a.getString(R.string.bind_phone_send_sms)
            binding.sendVercodeBtn.isEnabled = true
            a.isCounting = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, truncated by integer division: 59,600 ms gives 59.
            binding.sendVercodeBtn.text = a.getString(R.string.bind_phone_sms_countdown, millisUntilFinished.div(1000).toInt())
            binding.sendVercodeBtn.isEnabled = false
            a.isCounting = true
        }

    }

    inner class BindCallback(private val a: BindPhoneActivity) : Response<BaseResult>() {

        override fun fail(msg: String) {
            dismissLoading()

            // Only this exact server message is mapped to the local bind-failure text; any other
            // message is shown as received.
            when (msg) {
                "Verification code verification failed" -> {
                    Toaster.show(R.string.error_bind_fail)
                }
                else -> {
                    Toaster.show(msg)
                }
            }
        }

        override fun success(result: BaseResult) {
            dismissLoading()
            // Saves the number currently in the phone field under PREF_PHONE before the success
            // dialog appears.
            a.getSharedPrefs().edit().putString(XConstant.PREF_PHONE, a.binding.phoneTextview.text.toString()).apply()

            StyledAlertDialog.Builder(a)
                .theme(resId = R.style.AppTheme)
                .title(R.string.bind_phone_success)
                .content(getString(R.string.bind_phone_success_tips))
                .okText(R.string.confirm)
                .okTextColor(applicationContext.getColor(R.color.theme))
                .onOk {
                    // The screen closes only when the user taps OK.
                    a.finish()
                }
                .build().show()


        }


    }

}

private class ShopStartPostCollector<T : BaseResult>(private val response: Response<T>) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // Success needs a non-null result with code 0. For example, code 0 calls success, code 1
        // with msg "x" calls fail("x"), and a null value calls fail with an empty message.
        if (value != null && value.code == 0) {
            // Both branches switch to the main thread because the callbacks touch views, dialogs
            // and toasts.
            withContext(Dispatchers.Main) {
                response.success(value)
            }
        } else {
            withContext(Dispatchers.Main) {
                response.fail(value?.msg ?: "")
            }
        }
    }
}
