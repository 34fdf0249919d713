package com.sankuai.mhotel.egg.web;

import android.net.Uri;
import android.webkit.WebView;

/**
 * 旧版网页桥：网页以 js:// 链接调用 app。这类链接由桥接住，不当作网页加载；本页没有注册可调用的方法。
 */
public class JsBridge2 implements UrlHandler {

    @Override
    public boolean handleUrl(WebView view, Uri uri) {
        return "js".equals(uri.getScheme());
    }
}
