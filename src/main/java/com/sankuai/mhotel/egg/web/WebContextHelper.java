package com.sankuai.mhotel.egg.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 地址没有协议时按 http 打开（如 “i.deals.example/deal/1.html”）。
 */
public class WebContextHelper implements UrlProcessor {

    private final Context context;

    public WebContextHelper(Context context) {
        this.context = context;
    }

    @Override
    public String process(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        return "http://" + url;
    }
}
