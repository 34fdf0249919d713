/*
 * Resolves a script URI to its content, using the URI's host plus path as the script name. The
 * name is normally requested from the Picasso client through an Rx subscription. In a debuggable
 * build where the cached "get_js_by_ip" flag is set and the name starts with "MTA", the script is
 * instead fetched from a configured IP through NetworkJsLoader. Once the Picasso route delivers a
 * result or an error, the callback is removed from callbackUrls, and cancel performs the same
 * removal.
 */
package com.dianping.jsfilecache.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.cache.CacheManager;
import com.dianping.jsfilecache.JsFileCacheManager;
import com.dianping.jsfilecache.callback.LoadCallback;
import com.dianping.jsfilecache.interfaces.JsFileLoader;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.model.JSRequestParams;
import com.dianping.picassoclient.model.ModelResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class PicassoJsLoader implements JsFileLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by callback. removeCallback drops an entry after a Picasso fetch finishes or when the
     * fetch is cancelled.
     */
    public Map<LoadCallback, String> callbackUrls;

    private PicassoJsLoader() {
        // If a patch redirect handles construction, this map is not created, so removeCallback
        // checks it for null before use.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b32719795b2871a1ff1e8d9745d6f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b32719795b2871a1ff1e8d9745d6f4a");
        } else {
            callbackUrls = new HashMap<>();
        }
    }

    public static PicassoJsLoader getInstance() {
        return PicassoLoaderHolder.INSTANCE;
    }

    @Override
    public void load(Uri uri, final LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, callback}, this, changeQuickRedirect, false, "c18f38ea81067b8ce4b9700a75772a7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, this, changeQuickRedirect, false, "c18f38ea81067b8ce4b9700a75772a7e");
            return;
        }
        // A null URI and an empty name both report the same "scheme is null" message.
        if (uri == null) {
            if (callback != null) {
                callback.onError("scheme is null");
            }
            return;
        }
        // Example: host "MTAHome" with path "/index.js" gives the name "MTAHome/index.js".
        final String jsName = uri.getHost() + uri.getPath();
        if (TextUtils.isEmpty(jsName)) {
            if (callback != null) {
                callback.onError("scheme is null");
            }
            return;
        }
        // All three conditions must hold: the manager is debuggable, the cached value is exactly
        // "true", and the name starts with "MTA". Otherwise the Picasso client is used.
        if (JsFileCacheManager.getInstance().isDebuggable() && "true".equals(CacheManager.getInstance().getString("get_js_by_ip", "DPPOS_Picasso", 31539600000L, false)) && jsName.startsWith("MTA")) {
            String ip = CacheManager.getInstance().getString("picasso_ip", "DPPOS_Picasso", 31539600000L, false);
            if (!TextUtils.isEmpty(jsName) && jsName.indexOf('/') > 0) {
                Uri _uri = Uri.parse(String.format("http://%s:9999?jsname=%s", ip, URLEncoder.encode(jsName.substring(jsName.indexOf('/')))));
                // On this route the callback runs on NetworkJsLoader's worker thread, and
                // removeCallback is not called.
                NetworkJsLoader.getInstance().load(_uri, callback);
            } else if (callback != null) {
                callback.onError("get JSContent by IP error");
            }
        } else {

            // The first Action1 receives results and the second receives errors. The result's js
            // map is looked up under the same jsName that was requested.
            PicassoClient.getInstance().fetchPages(new JSRequestParams(null, jsName, null)).subscribe(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object o) {
                    handleResult((ModelResult) o);
                }

                public void handleResult(ModelResult modelResult) {
                    if (PatchProxy.isSupport(new Object[]{modelResult}, this, changeQuickRedirect, false, "8e0dc917f508dfc5d13af71028fb6a8d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{modelResult}, this, changeQuickRedirect, false, "8e0dc917f508dfc5d13af71028fb6a8d");
                        return;
                    }
                    if (callback != null) {
                        try {
                            // A missing key and an empty string both lead to onError. Any
                            // exception raised here, including one thrown by the callback itself,
                            // is printed rather than passed on, and finally still removes the
                            // callback.
                            if (TextUtils.isEmpty(modelResult.js.get(jsName))) {
                                callback.onError("result is null");
                            } else {
                                callback.onSuccess(modelResult.js.get(jsName));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            removeCallback(callback);
                        }
                    }
                }
            }, new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }

                public void handleError(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d74808ccd0db0947a01458527e6d438e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d74808ccd0db0947a01458527e6d438e");
                        return;
                    }
                    if (callback != null) {
                        try {
                            // Throwable.toString() supplies the error text, which is the class
                            // name plus the message when one is present.
                            callback.onError(throwable.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            removeCallback(callback);
                        }
                    }
                }
            });
        }

    }

    private void removeCallback(LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "f585b9251cf3d179e2a32ca66f54ae58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "f585b9251cf3d179e2a32ca66f54ae58");
            return;
        }
        // Removal happens only when the map exists, is non-empty and maps this callback to a
        // non-null value. Otherwise the call has no effect.
        if (callbackUrls != null && callbackUrls.size() > 0 && callbackUrls.get(callback) != null) {
            callbackUrls.remove(callback);
        }
    }

    @Override
    public void cancel(LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "5fc1c5e104ad20457d73cd731d957239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "5fc1c5e104ad20457d73cd731d957239");
            return;
        }
        // Only the map entry is removed. A Picasso request or network thread already under way
        // still delivers its result to the callback.
        removeCallback(callback);
    }

    public static class PicassoLoaderHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static PicassoJsLoader INSTANCE = new PicassoJsLoader();
    }
}
