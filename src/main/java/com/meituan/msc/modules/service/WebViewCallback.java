/*
 * Receives a WebView evaluation result and forwards it, with the owner, page and the caller's
 * callback captured at creation, to WebViewCatalystInstance.onEvaluateResult.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.msc.modules.page.render.webview.PageContent;

public final class WebViewCallback implements ValueCallback {
    private final WebViewCatalystInstance owner;
    private final PageContent webView;
    private final ValueCallback callback;

    public WebViewCallback(WebViewCatalystInstance owner, PageContent webView, ValueCallback callback) {
        this.owner = owner;
        this.webView = webView;
        this.callback = callback;
    }

    public static ValueCallback create(WebViewCatalystInstance owner, PageContent webView, ValueCallback callback) {
        return new WebViewCallback(owner, webView, callback);
    }

    @Override
    public void onReceiveValue(Object value) {
        // The value is cast to String, so a non-String result throws ClassCastException before
        // onEvaluateResult is called.
        WebViewCatalystInstance.onEvaluateResult(owner, webView, callback, (String) value);
    }
}
