/*
 * Clickable user-agreement link: it is drawn underlined in the given color, and a tap opens
 * WebViewActivity with the agreement URL from Constants and a localized title.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.Constants
import com.android.youtao.cachito.ui.activity.WebViewActivity

class UserAgreementSpan(private val color: Int, private val activity: LoginActivity) : ClickableSpan() {
    /**
     * Setting the paint directly replaces the default link style, so the text keeps the passed
     * color.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.color = color
        paint.isUnderlineText = true // 显示下划线
    }

    override fun onClick(v: View) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("webview_url", Constants.getURL_USER_AGREEMENT())
        intent.putExtra("webview_title", activity.getString(R.string.title_user_agreement))
        activity.startActivity(intent)
    }
}
