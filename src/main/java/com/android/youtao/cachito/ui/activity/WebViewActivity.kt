/*
 * Shows a web page in an AgentWeb view under a title bar, with the url and title passed as intent
 * extras by start. Both back paths step back through the page history before leaving the screen.
 * The title-bar button finishes the activity only when web.back() returns false, and the key
 * listener consumes hardware back while the WebView can go back.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityWebviewBinding
import com.just.agentweb.AgentWeb

class WebViewActivity : BaseViewBindingActivity<ActivityWebviewBinding>() {
    companion object {
        const val REQUEST_CODE = 0

        /** Opens url with title in this screen. */
        fun start(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("webview_url", url)
                    .putExtra("webview_title", title)
            )
        }
    }

    /**
     * Lazy, so the extras are read on first use in initView; a missing extra becomes an empty
     * string.
     */
    private val url by lazy { intent.getStringExtra("webview_url") ?: "" }
    private val title by lazy { intent.getStringExtra("webview_title") ?: "" }

    override fun getViewBinding(): ActivityWebviewBinding {
        return ActivityWebviewBinding.inflate(layoutInflater)
    }

    override fun initView() {
        (binding as ActivityWebviewBinding).titleTv.text = title
        val web = AgentWeb.with(this)
            .setAgentWebParent((binding as ActivityWebviewBinding).viewViewContent, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
        (binding as ActivityWebviewBinding).backBtn.setOnClickListener { if (!web.back()) finish() }
        web.webCreator.webView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Both the down and up events are consumed, but goBack runs only on ACTION_UP, so
                // one press steps back exactly one page. Otherwise, returning false leaves back
                // handling to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (web.webCreator.webView.canGoBack()) {
                        if (event?.action == KeyEvent.ACTION_UP) web.webCreator.webView.goBack();//返回上个页面
                        return true;
                    }
                }
                return false;
            }
        })
    }
}
