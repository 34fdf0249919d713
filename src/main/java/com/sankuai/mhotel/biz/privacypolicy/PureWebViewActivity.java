/*
 * Hosts a web page in a PureBaseWebFragment under a toolbar titled by the "protocol" extra.
 * onCreate first copies the launch data URI's query parameters into the intent's extras. It then
 * strips a "horizontal" query flag from the "url" extra and records it in a field that switches
 * the screen to fullscreen landscape, and the resulting extras become the fragment's arguments.
 * Back presses from the toolbar or the system walk the web view's history before leaving, and
 * activity and permission results are forwarded to the fragment.
 */
package com.sankuai.mhotel.biz.privacypolicy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import okhttp3.HttpUrl;

public class PureWebViewActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PureBaseWebFragment fragment;
    /**
     * Set only as a side effect of stripHorizontalFlag; it must be read after normalizeUrlExtra
     * runs.
     */
    private boolean horizontal;

    public static void start(Context context, String url, String protocol) {
        Object[] os = { context, url, protocol };
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, it runs the replacement and skips
        // the body below.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true,
                "aae4720b98e01da82f237417502dc490", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "aae4720b98e01da82f237417502dc490");
            return;
        }
        Intent intent = new Intent(context, PureWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("protocol", protocol);
        // Android requires this flag when context is not an Activity, so callers may pass an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = { savedInstanceState };
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7816d8616776fba7a2128de4a6368a49",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7816d8616776fba7a2128de4a6368a49");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_activity_pure_webview);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getIntent().getStringExtra("protocol"));
        findViewById(R.id.toolbar_back).setOnClickListener(new PureWebViewBackClickListener(this));
        // Order matters: query parameters are copied first, so a "url" query parameter replaces
        // the "url" extra before it is normalized, and horizontal is only known after
        // normalizeUrlExtra.
        copyQueryParamsToExtras();
        normalizeUrlExtra();
        if (horizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The fragment gets the rewritten extras, including copied query parameters and the
        // stripped url.
        fragment = PureBaseWebFragment.newInstance(getIntent().getExtras());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.webview_container, fragment)
                    .commitAllowingStateLoss();
        } else {
            // After recreation the fragment manager has already restored its fragment, so the
            // instance built above is discarded in favour of the one in the container.
            fragment = (PureBaseWebFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.webview_container);
        }
    }

    /**
     * Goes through onBackPressed so the toolbar arrow also steps back in web history first.
     */
    public final void onToolbarBackClick(View view) {
        Object[] os = { view };
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a1a2822748418c3239d6787a99bad17c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a1a2822748418c3239d6787a99bad17c");
            return;
        }
        onBackPressed();
    }

    private void copyQueryParamsToExtras() {
        Object[] os = {};
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b4eb2084a5af5b218b31ffe3c30b788a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b4eb2084a5af5b218b31ffe3c30b788a");
            return;
        }
        final Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            final Uri data = intent.getData();
            // Example: data with query "a=1&b=2" adds extras a="1" and b="2"; for a repeated name
            // only the first value is kept, and existing extras with the same name are
            // overwritten.
            for (String param : data.getQueryParameterNames()) {
                intent.putExtra(param, data.getQueryParameter(param));
            }
        }
    }

    private void normalizeUrlExtra() {
        Object[] os = {};
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "35aadd1cc185c6aba3e0006142beae84",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "35aadd1cc185c6aba3e0006142beae84");
            return;
        }
        final Intent intent = getIntent();
        // A missing url stays null, since stripHorizontalFlag returns empty input as is.
        intent.putExtra("url", stripHorizontalFlag(intent.getStringExtra("url")));
    }

    private String stripHorizontalFlag(String url) {
        Object[] os = { url };
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "68b15851f13e3c147b8423163b8ed731",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "68b15851f13e3c147b8423163b8ed731");
        }
        // Empty or unparsable urls, such as non-http schemes that HttpUrl.parse rejects, come back
        // unchanged and leave horizontal as it was.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        // Boolean.valueOf is true only for "true" in any case, so an absent or other value gives
        // false. Example: query "horizontal=true&a=1" sets horizontal and the url comes back with
        // query "a=1".
        horizontal = Boolean.valueOf(httpUrl.queryParameter("horizontal"));
        final HttpUrl.Builder builder = httpUrl.newBuilder();
        builder.removeAllQueryParameters("horizontal");
        return builder.build().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] os = { requestCode, resultCode, data };
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f7a867b43ea5923fd443874b891fe29d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f7a867b43ea5923fd443874b891fe29d");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment as well.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] os = { requestCode, permissions, grantResults };
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "66d77ffc402105f59d5be79f31ca8d35",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "66d77ffc402105f59d5be79f31ca8d35");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment is null if restoration found none in the container.
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        Object[] os = {};
        ChangeQuickRedirect changeQuickRedirect = PureWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b92f283d7a4c8cd9b12e62f89791ad4c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b92f283d7a4c8cd9b12e62f89791ad4c");
            return;
        }
        // Example: after following two links, two back presses return through the web history and
        // a third finishes the activity the normal way.
        if (fragment != null && fragment.getWebView().canGoBack()) {
            fragment.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }
}
