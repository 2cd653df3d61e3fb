/*
 * Shows a centred popup that asks the user to accept the user agreement and privacy policy before
 * continuing. n() looks up the views and builds a sentence in which both document titles are bold,
 * black, underlined links. Each link opens WebViewActivity with the document's URL and title as
 * extras. Both buttons pass the choice to callback and then close the popup. callback defaults to
 * a no-op.
 */
package com.android.youtao.cachito.ui.popup

import android.annotation.SuppressLint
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
import dev.utils.app.AppUtils
import dev.utils.app.SpanUtils

/**
 * des:用户协议弹框
 */
class AgreeXieyiPopup(
    context: Context,
    val callback: (Boolean) -> Unit = {}
) : CenterPopupView(context) {

    // These lateinit views are set only in n(); reading one before n() runs throws
    // UninitializedPropertyAccessException.
    private lateinit var tvApp: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnDisagree: ShapeButton
    private lateinit var btnAgree: ShapeButton

    override fun getImplLayoutId(): Int = R.layout.popup_agree_xieyi

    @SuppressLint("SetTextI18n")
    override fun n() {
        // The !! throws if popup_agree_xieyi lacks this id.
        tvApp = findViewById<TextView>(R.id.tv_app)!!
        tvContent = findViewById<TextView>(R.id.tv_content)!!
        btnDisagree = findViewById<ShapeButton>(R.id.btn_disagree)!!
        btnAgree = findViewById<ShapeButton>(R.id.btn_agree)!!

        tvApp.text = context.getString(R.string.agree_popup_welcome, AppUtils.getAppName())
        // Each setUnderline, setBold, setForegroundColor and setClickSpan call styles the most
        // recently appended piece. So only the agreement and policy titles become links, and the
        // surrounding text stays plain.
        SpanUtils.with(tvContent)
            .append(context.getString(R.string.agree_popup_read_before))
            .append(context.getString(R.string.title_user_agreement))
            .setUnderline()
            .setBold()
            .setForegroundColor(Color.BLACK)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(
                        Intent(context, WebViewActivity::class.java)
                            .putExtra("webview_url", Constants.getURL_USER_AGREEMENT())
                            .putExtra("webview_title", context.getString(R.string.title_user_agreement))
                    )
                }

                // Overriding this replaces ClickableSpan's default link colour, so the link draws
                // black and underlined, matching the foreground colour set above.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.BLACK
                    ds.isUnderlineText = true
                }
            })
            .append(context.getString(R.string.agree_popup_and))
            .append(context.getString(R.string.title_privacy_policy))
            .setUnderline()
            .setBold()
            .setForegroundColor(Color.BLACK)
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(
                        Intent(context, WebViewActivity::class.java)
                            .putExtra("webview_url", Constants.getURL_USER_PRIVACY())
                            .putExtra("webview_title", context.getString(R.string.title_privacy_policy))
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.BLACK
                    ds.isUnderlineText = true
                }
            })
            .append(context.getString(R.string.agree_popup_understand_terms))
            .create()

        // The callback runs before dismiss, so the caller learns the answer while the popup is
        // still attached. Debounced clicks keep a rapid double tap from reporting twice.
        btnDisagree.setOnDebouncedClick {
            callback.invoke(false)
            dismiss()
        }
        btnAgree.setOnDebouncedClick {
            callback.invoke(true)
            dismiss()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
