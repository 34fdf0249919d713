package com.sankuai.mhotel.egg.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 网页里的 app 链接（imhotel://）和电话链接（tel:）交给系统打开，其余链接仍在网页里加载。
 */
public class WebActivityBinder implements UrlHandler {

    private final BaseWebActivity activity;

    public WebActivityBinder(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleUrl(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        Intent intent;
        if ("imhotel".equals(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else if ("tel".equals(scheme)) {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        } else {
            return false;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有能打开的页面时忽略
        }
        return true;
    }
}
