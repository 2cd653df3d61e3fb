/*
 * Shows the registration screen. On start it requests a random account from
 * "/user/app_random_account", puts it in the account field and keeps it in account. It wires three
 * buttons to RegisterClickListener with indices 0, 1 and 2, and builds the agreement line with two
 * clickable links that open WebViewActivity. The request goes through startPost, which delivers
 * the result on the main thread, and RegisterCallback reads account when registration succeeds.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.base.Constants
import com.android.youtao.cachito.data.CachitoCode
import com.android.youtao.cachito.databinding.ActivityRegisterBinding
import com.android.youtao.cachito.ext.ReqData
import com.android.youtao.cachito.net.Response
import com.google.gson.reflect.TypeToken
import dev.utils.app.SpanUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterActivity : BaseViewBindingActivity<ActivityRegisterBinding>() {
    /**
     * Only loadRandomAccount's success callback writes this in the class, using the returned data
     * or "" when that is null; RegisterCallback saves it as the user account, so it is still "" if
     * the random-account request has not succeeded.
     */
    var account = ""
    override fun getViewBinding(): ActivityRegisterBinding = ActivityRegisterBinding.inflate(layoutInflater)

    override fun initView() {
        // Starts the asynchronous fetch first, so the buttons are active before the account
        // arrives.
        loadRandomAccount()
        (binding as ActivityRegisterBinding).btnRegister.setOnClickListener(RegisterClickListener(0, this))
        (binding as ActivityRegisterBinding).btnToLogin.setOnClickListener(RegisterClickListener(1, this))
        (binding as ActivityRegisterBinding).refreshAccount.setOnClickListener(RegisterClickListener(2, this))
        // Resolved once and captured by both links, so the foreground span and updateDrawState
        // paint the same color.
        val iColor = getColor(R.color.text_color)
        SpanUtils.with((binding as ActivityRegisterBinding).tvAgreement).apply {
            append(getString(R.string.login_agree_prefix))
            append(getString(R.string.link_user_agreement))
                .setUnderline()
                .setBold()
                .setForegroundColor(iColor)
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        val intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                        intent.putExtra("webview_url", Constants.getURL_USER_AGREEMENT())
                        intent.putExtra("webview_title", getString(R.string.title_user_agreement))
                        startActivity(intent)
                    }

                    // Overriding updateDrawState replaces ClickableSpan's default link color with
                    // iColor while keeping the underline.
                    override fun updateDrawState(paint: TextPaint) {
                        paint.color = iColor
                        paint.isUnderlineText = true
                    }
                })
            append(getString(R.string.agree_popup_and))
            append(getString(R.string.xieyi_privacy_link))
                .setUnderline()
                .setBold()
                .setForegroundColor(iColor)
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        val intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                        intent.putExtra("webview_url", Constants.getURL_USER_PRIVACY())
                        intent.putExtra("webview_title", getString(R.string.title_privacy_policy))
                        startActivity(intent)
                    }

                    override fun updateDrawState(paint: TextPaint) {
                        paint.color = iColor
                        paint.isUnderlineText = true
                    }
                })
        }.create()
    }

    fun loadRandomAccount() {
        val data = ReqData()
        val callback = object : Response<CachitoCode>() {
            override fun success(t: CachitoCode) {
                (binding as ActivityRegisterBinding).etAccount.setText(t.data)
                account = t.data ?: ""
            }
        }
        // Launched in lifecycleScope on the IO dispatcher, so the request is cancelled with the
        // activity; startPost switches to Main before calling success, which is why setText can
        // touch the view directly.
        lifecycleScope.launch(Dispatchers.IO) {
            startPost(
                "/user/app_random_account",
                data = data,
                type = object : TypeToken<CachitoCode>() {}.type,
                response = callback
            )
        }
    }
}
