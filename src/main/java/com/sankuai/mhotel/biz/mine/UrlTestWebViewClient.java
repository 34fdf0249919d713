package com.sankuai.mhotel.biz.mine;

import android.webkit.WebViewClient;

/**
 * UrlTestActivity 的网页客户端：页面里点开的链接仍在同一个 WebView 里打开。
 */
public class UrlTestWebViewClient extends WebViewClient {

    private final UrlTestActivity activity;

    public UrlTestWebViewClient(UrlTestActivity activity) {
        this.activity = activity;
    }
}
