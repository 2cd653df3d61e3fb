/*
 * Shows a centered dialog saying agreement is required, with inline links to the privacy policy
 * and the user agreement, plus two buttons that close the dialog and report the user's choice. The
 * text is built with SpanUtils in order: prefix, privacy link, connector, terms link, suffix. Each
 * link opens WebViewActivity with a URL and a title passed as extras.
 */
package com.android.youtao.cachito.ui.popup

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.Constants
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ui.activity.WebViewActivity
import com.hjq.shape.view.ShapeButton
import com.lxj.xpopup.core.CenterPopupView
import dev.utils.app.SpanUtils

class DisAgreeXieyiPopup(
    context: Context,
    val callback: (Boolean) -> Unit = {}
) : CenterPopupView(context) {

    companion object {
        const val UNSET_VALUE = 0
    }

    private lateinit var tvContent: TextView
    private lateinit var btnDisagree: ShapeButton
    private lateinit var btnAgree: ShapeButton

    override fun getImplLayoutId(): Int = R.layout.popup_disagree_xieyi

    override fun n() {
        tvContent = findViewById<TextView>(R.id.tv_content)!!
        btnDisagree = findViewById<ShapeButton>(R.id.btn_disagree)!!
        btnAgree = findViewById<ShapeButton>(R.id.btn_agree)!!

        // Each setUnderline, setBold, setForegroundColor and setClickSpan group follows the link
        // text it styles, so the prefix, connector and suffix stay plain.
        SpanUtils.with(tvContent)
            .append(context.getString(R.string.xieyi_need_agree_prefix))
            .append(context.getString(R.string.xieyi_privacy_link))
            .setUnderline()
            .setBold()
            .setForegroundColor(Color.BLACK)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    // The URL and the page title travel as the string extras webview_url and
                    // webview_title.
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("webview_url", Constants.getURL_USER_PRIVACY())
                    intent.putExtra("webview_title", context.getString(R.string.title_privacy_policy))
                    context.startActivity(intent)
                }

                // Replaces ClickableSpan's default link drawing so the link stays black and
                // underlined instead of taking the default link color.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.BLACK
                    ds.isUnderlineText = true
                }
            })
            .append(context.getString(R.string.xieyi_and))
            .append(context.getString(R.string.xieyi_terms_link))
            .setUnderline()
            .setBold()
            .setForegroundColor(Color.BLACK)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("webview_url", Constants.getURL_USER_AGREEMENT())
                    intent.putExtra("webview_title", context.getString(R.string.title_user_agreement))
                    context.startActivity(intent)
                }

                // Same drawing override as the privacy link, so both links look identical.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.BLACK
                    ds.isUnderlineText = true
                }
            })
            .append(context.getString(R.string.xieyi_agree_suffix))
            .create()


        // Both buttons dismiss the dialog first, then pass false for disagree or true for agree to
        // the caller.
        btnDisagree.setOnDebouncedClick {
            dismiss()
            callback(false)
        }
        btnAgree.setOnDebouncedClick {
            dismiss()
            callback(true)
        }
    }
}
