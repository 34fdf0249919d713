package com.sankuai.mhotel.egg.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页里点开的链接交给 BaseWebActivity.shouldOverrideUrlLoading。
 */
public class WebViewClientImpl extends WebViewClient {

    private final BaseWebActivity activity;

    public WebViewClientImpl(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldOverrideUrlLoading(view, url);
    }
}
