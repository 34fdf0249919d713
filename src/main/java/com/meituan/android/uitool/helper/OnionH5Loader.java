/*
 * Drives a helper script inside WebViews. loadScript downloads the script text on a worker thread,
 * using one shared HTTP client, and hands it to a callback. invokeH5Handle runs a call to the page
 * function onionH5Handle with two string arguments. sendModeToWebView sits on top: it finds the
 * WebView registered for an activity in WebViewRegistry and turns a numeric mode and value into
 * such a call.
 */
package com.meituan.android.uitool.helper;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import com.meituan.android.uitool.plugin.model.WebViewItem;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OnionH5Loader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One client is shared by every download. It is passed to OkHttpTrafficHook.hook once, in the
     * static initializer, before getClient can return it.
     */
    private static final OkHttpClient client;

    static {
        client = new OkHttpClient();
        OkHttpTrafficHook.hook(client);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * The callback runs on the new worker thread, not the caller's, so anything that touches views
     * must be posted back. It gets the response body text, or null when the request or the body
     * read throws an IOException.
     */
    public static void loadScript(final ScriptCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, accessDispatch handles the call and
        // the body below is skipped. The same guard recurs through these files.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "eb190189370ced59857f8c408d1ff67d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "eb190189370ced59857f8c408d1ff67d");
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                String str = null;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae5c6f0231de6f8fcf0a5c8aa2db4626", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae5c6f0231de6f8fcf0a5c8aa2db4626");
                    return;
                }
                try {
                    // execute() blocks this worker thread until the whole response arrives. Any
                    // body returned is passed on, whatever its status code.
                    Response execute = OnionH5Loader.getClient().newCall(new Request.Builder().url("https://onion-ui.example/onion-ui-h5/onion-ui-h5.umd.js").build()).execute();
                    str = execute.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after success and after an IOException alike, so the callback also sees
                // the null case.
                callback.onScriptLoaded(str);
            }
        }).start();
    }

    public static void invokeH5Handle(WebView webView, String str, String str2) {
        Object[] objArr = {webView, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "11d41b3618445a2246c3c005d683a497", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "11d41b3618445a2246c3c005d683a497");
            return;
        }
        // The arguments go between single quotes as they are, so ("measureDis", "1") builds
        // onionH5Handle('measureDis','1').
        String str3 = "onionH5Handle('" + str + "','" + str2 + "')";
        // API 19 and later evaluate the script directly, and the null callback discards its
        // result. Older versions fall back to loading a javascript: URL.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(str3, null);
        } else {
            webView.loadUrl("javascript:" + str3);
        }
    }

    /**
     * Only modes 1 and 2 are forwarded, as "measureDis" and "pageComp". Any other mode, or an
     * activity with no registered WebView, does nothing. The value is sent as decimal text, so (2,
     * 0) becomes onionH5Handle('pageComp','0').
     */
    public static void sendModeToWebView(Activity activity, int i, int i2) {
        Object[] objArr = {activity, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9041280751f34736fe79e387e5a99c67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9041280751f34736fe79e387e5a99c67");
            return;
        }
        WebViewItem webViewModel = WebViewRegistry.getInstance().getWebViewModel(activity);
        if (webViewModel != null) {
            WebView webView = webViewModel.getWebView();
            if (i == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(i2);
                invokeH5Handle(webView, "measureDis", sb.toString());
            } else if (i == 2) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(i2);
                invokeH5Handle(webView, "pageComp", sb2.toString());
            }
        }
    }

    /**
     * Receives the downloaded script text, or null when loading failed with an IOException.
     */
    public interface ScriptCallback {
        void onScriptLoaded(String str);
    }
}
