/*
 * Builds the login screen: it prefills the account field from MMKVUtil.historyAccount, attaches
 * debounced click listeners to three buttons, and renders the agreement line as styled text with
 * two tappable links. All three buttons share the LoginClickHandler class and are told apart only
 * by the integer passed first.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityLoginBinding
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.utils.MMKVUtil
import dev.utils.app.SpanUtils

class LoginActivity : BaseViewBindingActivity<ActivityLoginBinding>() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun getViewBinding(): ActivityLoginBinding =
        ActivityLoginBinding.inflate(layoutInflater);

    /**
     * Each handler also receives this activity, which is the context it is given to act on.
     */
    override fun initListener() {
        // 跳转到注册页面
        binding.btnToRegister.setOnDebouncedClick(LoginClickHandler(0, this))
        // 跳转到忘记密码页面
        binding.btnForgetPwd.setOnDebouncedClick(LoginClickHandler(1, this))
        // 登录
        binding.btnLogin.setOnDebouncedClick(LoginClickHandler(2, this))
    }

    override fun initView() {
        binding.etAccount.setText(MMKVUtil.historyAccount)
        val agreementColor = getColor(R.color.text_color)
        // SpanUtils applies each setter to the segment appended just before it, so the underline,
        // bold, color and click span land only on the two link texts; reordering the append calls
        // would move that styling onto the plain text.
        SpanUtils.with(binding.tvAgreement)
            .append(getString(R.string.login_agree_prefix))
            .append(getString(R.string.link_user_agreement))
            .setUnderline().setBold()
            .setForegroundColor(agreementColor)
            .setClickSpan(UserAgreementSpan(agreementColor, this))
            .append(getString(R.string.agree_popup_and))
            .append(getString(R.string.xieyi_privacy_link))
            .setUnderline().setBold()
            .setForegroundColor(agreementColor)
            .setClickSpan(PrivacyPolicySpan(agreementColor, this))
            .create();
    }
}
