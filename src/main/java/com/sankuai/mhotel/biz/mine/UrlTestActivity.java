/*
 * Test screen that replaces its layout with a single WebView and loads one fixed test page in it.
 * Page callbacks go to an UrlTestWebViewClient built from this activity.
 */
package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class UrlTestActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built during field initialization, before onCreate runs, with this activity passed to its
     * constructor.
     */
    WebViewClient webViewClient = new UrlTestWebViewClient(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12231)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12231);
            return;
        }
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        setContentView(webView);

        String url = "http://203.0.113.10/testurl/hotelMerchantIndex.html";
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
    }

}
