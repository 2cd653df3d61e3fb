/*
 * Shows one value passed in the launch intent: the "dianliang" extra as text over an image chosen
 * by the "isPro" flag, with the back button finishing the screen.
 */
package com.android.youtao.cachito.ui.activity

import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityDiliangBinding

class DiliangActivity :BaseViewBindingActivity<ActivityDiliangBinding>(){
    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun getViewBinding(): ActivityDiliangBinding {
        return ActivityDiliangBinding.inflate(layoutInflater)
    }

    override fun initListener() {
        (binding as ActivityDiliangBinding).backBtn.setOnClickListener { finish() }
    }

    override fun initView() {
        val isPro = intent.getBooleanExtra("isPro", false)
        // Without the extra the screen shows 0; without "isPro" the dl_mini image is used.
        val dianLiang = intent.getIntExtra("dianliang", DEFAULT_VALUE)
        if (isPro) {
            (binding as ActivityDiliangBinding).iconbgDianL.setImageResource(R.mipmap.dl_pro)
        } else {
            (binding as ActivityDiliangBinding).iconbgDianL.setImageResource(R.mipmap.dl_mini)
        }
        (binding as ActivityDiliangBinding).dlText.text =dianLiang.toString()
    }
}
