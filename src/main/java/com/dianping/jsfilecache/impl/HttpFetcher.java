/*
 * Fetches a script over HTTP by downloading the URI's full string with UrlFetcher, starting a new
 * background thread for each request, and reports the outcome through the callback.
 */
package com.dianping.jsfilecache.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.jsfilecache.interfaces.FetchHelper;
import com.dianping.jsfilecache.utils.UrlFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Http的Fetch实现
 */
public class HttpFetcher implements FetchHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HttpFetcher() {
    }

    /**
     * The holder class creates the single instance on first use; JsFileCache and PicassoFetcher
     * both reach it through this accessor.
     */
    public static HttpFetcher getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static HttpFetcher instance = new HttpFetcher();
    }

    @Override
    public void fetch(final Uri uri, final FetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, callback}, this, changeQuickRedirect, false, "dbfbbb45f61ecc45873d595f0522190d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, this, changeQuickRedirect, false, "dbfbbb45f61ecc45873d595f0522190d");
            return;
        }

        // Each call starts its own thread, and the callback runs on that thread, not on the
        // caller's, so callers that touch the UI must switch threads themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cd70c92523a321dd285dccc6288d91e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cd70c92523a321dd285dccc6288d91e");
                    return;
                }
                String result = UrlFetcher.fetch(uri.toString());
                if (callback != null) {
                    // A null or empty body counts as failure, so an empty script is never
                    // delivered through onSuccess; with a null callback the download still runs
                    // but its result is dropped.
                    if (TextUtils.isEmpty(result)) {
                        callback.onFailure("result is null");
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }
        }).start();
    }

    @Override
    public void cancel(FetchCallback callback) {

    }

}
