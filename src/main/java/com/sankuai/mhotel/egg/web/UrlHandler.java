package com.sankuai.mhotel.egg.web;

import android.net.Uri;
import android.webkit.WebView;

/**
 * 网页里点开的链接先交给它；返回 true 表示已处理，网页不再加载该链接。
 */
public interface UrlHandler {
    boolean handleUrl(WebView view, Uri uri);
}
