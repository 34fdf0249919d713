/*
 * Wraps a deferred call to WebViewCatalystInstance.evaluateInWebView as a Runnable, capturing the
 * owner, target page and result callback when created so the call can run later on another thread
 * or queue.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.msc.modules.page.render.webview.PageContent;

public final class WebViewLoadTask implements Runnable {

    private final WebViewCatalystInstance owner;
    private final PageContent webView;
    private final ValueCallback callback;

    public WebViewLoadTask(WebViewCatalystInstance owner, PageContent webView, ValueCallback callback) {
        this.owner = owner;
        this.webView = webView;
        this.callback = callback;
    }

    /**
     * Returns the Runnable type, so callers can post it without depending on this class.
     */
    public static Runnable create(WebViewCatalystInstance owner, PageContent webView, ValueCallback callback) {
        return new WebViewLoadTask(owner, webView, callback);
    }

    @Override
    public void run() {
        WebViewCatalystInstance.evaluateInWebView(owner, webView, callback);
    }
}
