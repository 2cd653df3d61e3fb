/*
 * Supplies WebViewActivity's extras per branch. Branch 0 reads webview_url, and any other branch
 * reads webview_title. A missing value becomes "", so the page loader and title view never receive
 * null.
 */
package com.android.youtao.cachito.ui.activity;

import kotlin.jvm.functions.Function0;

public final class WebViewExtrasGetter implements Function0 {
    public final int branch;
    public final WebViewActivity activity;

    public WebViewExtrasGetter(WebViewActivity webViewActivity, int i) {
        this.branch = i;
        this.activity = webViewActivity;
    }

    @Override
    public final Object invoke() {
        WebViewActivity webViewActivity = activity;
        switch (branch) {
            case 0:
                int i = WebViewActivity.REQUEST_CODE;
                String stringExtra = webViewActivity.getIntent().getStringExtra("webview_url");
                // With no URL sent, the caller gets an empty string.
                return stringExtra == null ? "" : stringExtra;
            default:
                int i2 = WebViewActivity.REQUEST_CODE;
                String stringExtra2 = webViewActivity.getIntent().getStringExtra("webview_title");
                return stringExtra2 == null ? "" : stringExtra2;
        }
    }
}
