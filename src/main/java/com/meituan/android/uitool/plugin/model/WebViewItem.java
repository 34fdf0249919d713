/*
 * Pairs an int id with a WebView reference; the two-argument constructor sets both together and
 * they are only read afterwards.
 */
package com.meituan.android.uitool.plugin.model;

import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Webview实体类, 包含WebView对象和其id
 */
public class WebViewItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int id;
    private WebView webView;

    /**
     * Leaves id at 0 and webView null, and there are no setters to fill them in later.
     */
    public WebViewItem() {
    }

    public WebViewItem(int id, WebView webView) {
        Object[] objArr = {new Integer(id), webView};
        ChangeQuickRedirect changeQuickRedirect = WebViewItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f737a08cd100e78eb51063ed953a5108", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f737a08cd100e78eb51063ed953a5108");
            return;
        }
        this.id = id;
        this.webView = webView;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public int getId() {
        return this.id;
    }
}
