/*
 * Click handler for FeedbackActivity, usable as a function: actionType 0 closes the screen and any
 * other value submits. Submission reads the detail and contact fields, rejects either one when
 * empty, and requires the contact to be a phone number or an email. Only then does it show a
 * loading indicator and send the request on an IO coroutine, with FeedbackSubmitResponse receiving
 * the result.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.showLoading
import com.hjq.toast.Toaster
import dev.utils.common.validator.ValiToPhoneUtils
import dev.utils.common.validator.ValidatorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 意见点击事件处理器
 */
class FeedbackClickHandler(
    private val feedbackActivity: FeedbackActivity,
    private val actionType: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (actionType) {
            0 -> feedbackActivity.finish()
            else -> handleSubmit()
        }
    }

    /**
     * 处理提交反馈点击
     */
    private fun handleSubmit() {
        val feedbackDetail = feedbackActivity.binding.etDetail.text.toString()
        val feedbackContact = feedbackActivity.binding.etContact.text.toString()
        if (feedbackDetail.isEmpty()) {
            Toaster.show(feedbackActivity.getString(R.string.feedback_input_detail))
            return
        }
        if (feedbackContact.isEmpty()) {
            Toaster.show(feedbackActivity.getString(R.string.feedback_input_contact))
            return
        }
        // The request always carries account and content, and the contact is added below under
        // "phone" or "mailbox".
        val accountList = mutableMapOf<String, String>().apply {
            this["account"] = getUserAccount()
            this["content"] = feedbackDetail
        }
        // A contact that passes both validators fills both keys. One that passes neither, such as
        // "abc", shows a toast and sends nothing.
        var isPass = false
        if (ValiToPhoneUtils.isPhone(feedbackContact)) {
            accountList["phone"] = feedbackContact
            isPass = true
        }
        if (ValidatorUtils.isEmail(feedbackContact)) {
            accountList["mailbox"] = feedbackContact
            isPass = true
        }
        if (!isPass) {
            Toaster.show(feedbackActivity.getString(R.string.feedback_invalid_contact))
            return
        }
        showLoading(feedbackActivity.getString(R.string.feedback_submit_loading))
        // The request runs on Dispatchers.IO within the activity's lifecycleScope.
        feedbackActivity.lifecycleScope.launch(Dispatchers.IO) {
            submitFeedbackRequest("/common/addFeedback", accountList,
                FeedbackSubmitResponse(feedbackActivity))
        }
    }
}
