package com.sankuai.meituan.android.knb;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the bridge messages a page sends through KNBInterface and hands each call to its page host.
 * A message is a URL of the form js://_?method=NAME&args=JSON&callbackId=ID.
 */
public class KNBWebCompatDelegate {

    private final KNBWebCompat webCompat;

    public KNBWebCompatDelegate(KNBWebCompat webCompat) {
        this.webCompat = webCompat;
    }

    /** Messages that are not js://_ URLs, or that name no method, are dropped. */
    public void sendMessage(String message) {
        if (TextUtils.isEmpty(message) || !message.startsWith("js://_")) {
            return;
        }
        Uri uri = Uri.parse(message);
        if (!uri.isHierarchical()) {
            return;
        }
        String method = uri.getQueryParameter("method");
        if (TextUtils.isEmpty(method)) {
            return;
        }
        webCompat.invoke(method, uri.getQueryParameter("args"), uri.getQueryParameter("callbackId"));
    }
}
