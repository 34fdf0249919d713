/*
 * Shows a web page: onCreate inflates the layout, finds the TitansXWebView and loads the URL taken
 * from the launching intent's "web_url" extra. Permission and activity results go first to the
 * superclass and then to the web view's compat object with the same arguments. Each method first
 * lets PatchProxy divert the call.
 */
package com.meituan.poi.video.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.TitansXWebView;
import com.sankuai.mhotel.R;

public class VideoWebViewActivity extends AppCompatActivity {

    /**
     * Static hook that PatchProxy checks; each method passes it together with its own key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onCreate; both result callbacks dereference it, so they rely on onCreate having
     * run first.
     */
    private TitansXWebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the return skips the normal body.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "57b94c89d84cacf093b6f8059b6373cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "57b94c89d84cacf093b6f8059b6373cf");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_guide);

        webView = (TitansXWebView) findViewById(R.id.webview);
        // If the extra is missing, url is null and is still handed to loadUrl.
        String url = getIntent().getStringExtra("web_url");
        webView.loadUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "28be000fbb6e027d0e5611bfb86776e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "28be000fbb6e027d0e5611bfb86776e0");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The compat object gets the unchanged arguments, so a permission request raised from the
        // page can see the user's answer.
        webView.getmKnbWebCompat().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "e3a6659f3381a28655365fa1ccb8f439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "e3a6659f3381a28655365fa1ccb8f439");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from the page reach the web view the same way.
        webView.getmKnbWebCompat().onActivityResult(requestCode, resultCode, data);
    }
}
