/*
 * Back button for the web view screen. It steps back in the WebView's history when it can and
 * finishes WebViewActivity otherwise.
 */
package com.android.youtao.cachito.ui.activity;

import android.view.View;

import com.just.agentweb.AgentWeb;

public final class WebBackClickListener implements View.OnClickListener {
    public final AgentWeb agentWeb;
    public final WebViewActivity activity;

    public WebBackClickListener(AgentWeb agentWeb, WebViewActivity webViewActivity) {
        this.agentWeb = agentWeb;
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View it) {
        WebViewActivity webViewActivity = activity;
        int i = WebViewActivity.REQUEST_CODE;
        // For example, after following one link, the first press returns to the start page and the
        // next press closes the screen.
        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
            agentWeb.getWebCreator().getWebView().goBack();
        } else {
            webViewActivity.finish();
        }
    }
}
