/*
 * Routes a JavaScript fetch to a helper chosen by the URI scheme, and keeps the application
 * context that the debug check reads. A single shared instance, built on the first getInstance
 * call, maps "key" to the Picasso fetcher and maps both "http" and "https" to the HTTP fetcher.
 * fetch looks up the scheme and hands over the URI and callback, so results come back only through
 * the helper. setContext should run before isDebuggable, because the debug check reads the stored
 * context.
 */
package com.dianping.jsfilecache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.jsfilecache.impl.HttpFetcher;
import com.dianping.jsfilecache.impl.PicassoFetcher;
import com.dianping.jsfilecache.interfaces.FetchHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Picasso组件通过这个JsFileCache获取JavaScript字符串
 */
public class JsFileCache {
    /**
     * Each method first asks PatchProxy whether it supports the call; when it does, the call goes
     * to accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HashMap<String, FetchHelper> fetchHelpers;
    private Context context;

    private JsFileCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8249576a57485a5d3b7e5f85ffd041e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8249576a57485a5d3b7e5f85ffd041e");
            return;
        }
        // Scheme matching is an exact map lookup, so a scheme that differs only in case finds no
        // helper.
        fetchHelpers = new HashMap<>();
        fetchHelpers.put("key", PicassoFetcher.getInstance());
        fetchHelpers.put("http", HttpFetcher.getInstance());
        fetchHelpers.put("https", HttpFetcher.getInstance());
    }

    public static JsFileCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 无论是什么字符串， 打进来的时候都分层两种scheme,  一个是得用picassoclient的, 那么是key://
     * 另一个是用http的 比如 http://
     *
     * @param uri string 打进来的字符串
     */
    public void fetch(Uri uri, FetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, callback}, this, changeQuickRedirect, false, "7211b516c2980dfd189f9f7bac10b9a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, this, changeQuickRedirect, false, "7211b516c2980dfd189f9f7bac10b9a1");
            return;
        }
        // A null URI or an unknown scheme is reported through onFailure and never reaches a
        // helper; with a null callback both cases are dropped silently.
        if (uri == null) {
            if (callback != null) {
                callback.onFailure("The uri is null");
            }
            return;
        }

        FetchHelper helper = fetchHelpers.get(uri.getScheme());
        if (helper != null) {
            helper.fetch(uri, callback);
        } else {
            if (callback != null) {
                callback.onFailure("This scheme fetch helper is null, you should register IFetch for this scheme");
            }
        }
    }

    public void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "102f6e72a9ba7bd2738dbdabcf300ef9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "102f6e72a9ba7bd2738dbdabcf300ef9");
            return;
        }
        // Only the first non-null context is kept, stored as its application context; later calls
        // leave it unchanged.
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public boolean isDebuggable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c0d8739315f7c79c11c279ffb4e4ad4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c0d8739315f7c79c11c279ffb4e4ad4");
        }
        // If no context was set, reading it throws inside the try; the exception is caught, so the
        // result is false.
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把回调交给key对应的Fetch取消
     *
     * @param callback 要取消的回调
     */
    public void fetchKey(FetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "0d2e0e1ba048fe59e720b2991c8867fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "0d2e0e1ba048fe59e720b2991c8867fa");
            return;
        }
        // Hands the callback to the cancel method of the helper under "key", which in this map is
        // the Picasso fetcher.
        FetchHelper helper = fetchHelpers.get("key");
        if (helper != null) {
            helper.cancel(callback);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static JsFileCache instance = new JsFileCache();
    }


}
