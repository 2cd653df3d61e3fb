/*
 * Gates app start on the privacy agreement. Without a stored agreement it shows an agreement popup
 * holding a `SplashAgreementCallback` for this activity; otherwise it calls `agreeXieyi` at once.
 * `agreeXieyi` stores the agreement, marks the `App` instance initialized and waits 1200 ms. It
 * then opens login when no account is stored, or the main screen otherwise.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.App
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivitySplashBinding
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.isDarkTheme
import com.android.youtao.cachito.ext.jumpLogin
import com.android.youtao.cachito.ext.jumpMain
import com.android.youtao.cachito.ui.popup.AgreeXieyiPopup
import com.android.youtao.cachito.utils.MMKVUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseViewBindingActivity<ActivitySplashBinding>(){
    companion object {
        const val initialState = 0
    }
    override fun getViewBinding() = ActivitySplashBinding.inflate(layoutInflater)
    override fun initView() {
        if(!MMKVUtil.getIsAgreeAgreement()){
            val builder = XPopup.Builder(this)
            val info: PopupInfo = builder.a
            info.a = false
            info.b = false
            info.k = isDarkTheme(this)
            val noDark = !isDarkTheme(this)
            builder.d(noDark)
            builder.c(noDark)
            // The callback receives this activity so it can continue startup after the user
            // responds.
            val view: BasePopupView = AgreeXieyiPopup(this@SplashActivity, SplashAgreementCallback(this, 0))
            view.b = info
            view.r()
        }else{
            agreeXieyi()
        }
    }

    override fun isStatusBarVisible(): Boolean {
        return false
    }
    fun agreeXieyi(){
        // Persisted first, so the next launch skips the popup and calls this method straight from
        // `initView`.
        MMKVUtil.setIsAgreeAgreement(true)
        val instance = App.getInstance()
        // The outer check skips locking once the flag is set. The inner check under the `App`
        // instance lock means concurrent callers set it only once.
        if (!instance.initialized) {
            synchronized(instance) {
                if (!instance.initialized) {
                    instance.initialized = true
                }
            }
        }
        // The account is read before the delay, so a value stored during the 1200 ms wait is not
        // seen.
        val userAccount = getUserAccount()
        // If the activity is destroyed within the 1200 ms, `lifecycleScope` cancels this coroutine
        // and no navigation happens.
        lifecycleScope.launch {
            delay(1200)
           // A null account and an empty string both lead to login.
           if (userAccount.isNullOrEmpty()) {
                this@SplashActivity.jumpLogin()
            } else {
                this@SplashActivity.jumpMain()
            }
        }
    }

}
