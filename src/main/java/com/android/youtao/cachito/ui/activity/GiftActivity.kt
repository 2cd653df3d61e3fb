package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityGiftBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick

/**
 * Claims a gift (extra "giftType": 1 adult ceremony, otherwise birthday) with the user's real name
 * and ID number; the gift code the server returns is shown and copied on tap.
 */
class GiftActivity : BaseViewBindingActivity<ActivityGiftBinding>() {

    val giftType by lazy {
        intent.getIntExtra("giftType", 1)
    }

    /**
     * Filled by GiftVerifyCallback once the claim succeeds.
     */
    var giftCode = ""

    override fun getViewBinding(): ActivityGiftBinding {
        return ActivityGiftBinding.inflate(layoutInflater)
    }

    override fun initView() {
        if (giftType == 1) {
            binding.tvGiftTitle.text = getString(R.string.gift_title_adult)
            binding.giftDes.text = getString(R.string.gift_adult_ceremony)
        } else {
            binding.tvGiftTitle.text = getString(R.string.gift_title_birthday)
            binding.giftDes.text = getString(R.string.gift_birthday_description)
        }
    }

    override fun initListener() {
        binding.backBtn.setOnDebouncedClick(GiftClickHandler(this, 0))
        binding.btnSubmit.setOnDebouncedClick(GiftClickHandler(this, 1))
        binding.tvGiftCode.setOnDebouncedClick(GiftClickHandler(this, 2))
    }
}
