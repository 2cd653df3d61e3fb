/*
 * Clickable privacy-policy link: it is drawn underlined in the given color, and a tap opens
 * WebViewActivity with the privacy URL from Constants and a localized title as its extras.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.Constants
import com.android.youtao.cachito.ui.activity.WebViewActivity

class PrivacyPolicySpan(private val color: Int, private val activity: LoginActivity) : ClickableSpan() {
    /**
     * Overriding updateDrawState replaces the default link look, so the theme link color is not
     * used.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.color = color
        paint.isUnderlineText = true // 显示下划线
    }

    override fun onClick(v: View) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("webview_url", Constants.getURL_USER_PRIVACY())
        intent.putExtra("webview_title", activity.getString(R.string.title_privacy_policy))
        activity.startActivity(intent)
    }
}
