/*
 * Screen for writing feedback: the back button closes it, the detail field shows a live character
 * count against 500, and the submit button passes the click to FeedbackClickHandler with this
 * activity and 1.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityFeedbackBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick

class FeedbackActivity : BaseViewBindingActivity<ActivityFeedbackBinding>() {

    companion object {
        const val defaultCount = 0
    }

    override fun getViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun initView() {

    }


    override fun initListener() {
        binding.ivBack.setOnDebouncedClick {
            finish()
        }
        binding.etDetail.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null CharSequence counts as defaultCount (0), so the counter reads 0/500;
                // typing 12 characters gives 12/500.
                val length = s?.length ?: defaultCount
                // The 500 is only displayed in the counter text; nothing in this listener stops
                // input past it.
                binding.tvCount.text = "$length/500"
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        binding.btnSubmit.setOnDebouncedClick {
            // 提交反馈
            FeedbackClickHandler(this@FeedbackActivity, 1).invoke(it)
        }
    }
}
