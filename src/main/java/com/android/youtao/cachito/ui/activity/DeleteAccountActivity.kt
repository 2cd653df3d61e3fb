package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityDeleteAccountBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick

/**
 * Delete-account screen: the submit button works only after the agreement box is checked; the
 * confirm dialog then sends /common/cancelAccount (DialogButtonClickListener action 1).
 */
class DeleteAccountActivity : BaseViewBindingActivity<ActivityDeleteAccountBinding>() {

    override fun getViewBinding(): ActivityDeleteAccountBinding =
        ActivityDeleteAccountBinding.inflate(layoutInflater)

    override fun initListener() {
        binding.backBtn.setOnDebouncedClick(DeleteAccountClickHandler(this, DeleteAccountClickHandler.BACK_ACTION))
        binding.btnSubmit.setOnDebouncedClick(DeleteAccountClickHandler(this, 1))
        binding.cbAgree.setOnCheckedChangeListener(CompoundCheckedListener(this, 0))
    }
}
