package com.android.youtao.cachito.ui.activity

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.databinding.ActivityWebviewBinding
import com.just.agentweb.AgentWeb

class WebViewActivity : BaseViewBindingActivity() {

    /**
     * A missing extra falls back to an empty string, so the title view and go() never receive
     * null.
     */
    private val url by lazy { intent.getStringExtra("url") ?: "" }
    private val title by lazy { intent.getStringExtra("title") ?: "" }

    override fun getViewBinding(): ViewBinding {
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
        // The back key is consumed only while the WebView has history. Returning false lets the
        // activity handle back as usual.
        web.webCreator.webView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (web.webCreator.webView.canGoBack()) {
                        web.webCreator.webView.goBack();//返回上个页面
                        return true;
                    }
                }
                return false;
            }
        })
    }
}
