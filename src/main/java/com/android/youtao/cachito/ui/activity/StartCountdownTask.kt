package com.android.youtao.cachito.ui.activity

import android.os.CountDownTimer
import com.android.youtao.cachito.R

/**
 * 60 s SMS countdown of the bind-phone screen (1 s ticks): the send button shows the seconds left
 * and stays disabled; isCounting blocks a second request until the countdown ends.
 */
class StartCountdownTask(private val activity: BindPhoneActivity) :
    CountDownTimer(60 * 1000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        activity.binding.sendVercodeBtn.text =
            activity.getString(R.string.bind_phone_sms_countdown, (millisUntilFinished / 1000).toInt())
        activity.binding.sendVercodeBtn.isEnabled = false
        activity.isCounting = true
    }

    override fun onFinish() {
        activity.binding.sendVercodeBtn.text = activity.getString(R.string.bind_phone_send_sms)
        activity.binding.sendVercodeBtn.isEnabled = true
        activity.isCounting = false
    }
}
