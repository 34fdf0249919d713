package com.meituan.android.paycommon.lib.utils;

import android.text.TextUtils;

/**
 * Image urls from the pay server: a scheme-relative url ("//host/path") gets https.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String getImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }
}
