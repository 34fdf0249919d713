package com.sankuai.meituan.android.knb;

import android.webkit.JavascriptInterface;

/**
 * The object a page reaches as window.KNBTitansX: each sendMessage carries one bridge call.
 */
public class KNBInterface {

    private final KNBWebCompatDelegate delegate;

    public KNBInterface(KNBWebCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @JavascriptInterface
    public void sendMessage(String message) {
        if (delegate != null) {
            delegate.sendMessage(message);
        }
    }
}
