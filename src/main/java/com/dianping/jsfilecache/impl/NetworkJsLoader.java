/*
 * Fetches a script's text with an HTTP GET on a new background thread and hands it to the
 * callback. One shared instance is reached through getInstance. load returns at once, and
 * onSuccess or onError then runs on that worker thread, not on the caller's thread.
 */
package com.dianping.jsfilecache.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.jsfilecache.callback.LoadCallback;
import com.dianping.jsfilecache.interfaces.JsFileLoader;
import com.dianping.jsfilecache.utils.UrlFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkJsLoader implements JsFileLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NetworkJsLoader() {
    }

    /**
     * The holder class is initialized on first access, so the shared instance is created lazily on
     * the first call here.
     */
    public static NetworkJsLoader getInstance() {
        return NetworkLoaderHolder.INSTANCE;
    }

    @Override
    public void load(final Uri uri, final LoadCallback callback) {
        // When a patch redirect is installed for this method, the call is dispatched to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{uri, callback}, this, changeQuickRedirect, false, "dbfbbb45f61ecc45873d595f0522190d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, this, changeQuickRedirect, false, "dbfbbb45f61ecc45873d595f0522190d");
            return;
        }

        // Each call starts its own unpooled thread, so concurrent loads run in parallel with no
        // upper limit.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cd70c92523a321dd285dccc6288d91e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cd70c92523a321dd285dccc6288d91e");
                    return;
                }
                // UrlFetcher returns null both for an empty URL and for any caught I/O failure, so
                // every such failure arrives here as an empty result.
                String result = UrlFetcher.fetch(uri.toString());
                if (callback != null) {
                    // An empty body is reported as an error too, for example a response that
                    // carried zero bytes and became "".
                    if (TextUtils.isEmpty(result)) {
                        callback.onError("result is null");
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }
        }).start();

    }

    @Override
    public void cancel(LoadCallback callback) {

    }

    public static class NetworkLoaderHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static NetworkJsLoader INSTANCE = new NetworkJsLoader();
    }
}
