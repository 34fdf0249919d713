package com.dianping.jsfilecache.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.cache.CacheManager;
import com.dianping.jsfilecache.JsFileCache;
import com.dianping.jsfilecache.callback.FetchCallback;
import com.dianping.jsfilecache.interfaces.FetchHelper;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.model.JsResultModel;
import com.dianping.picassoclient.model.PicassoRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Picasso的Fetch实现
 */
public class PicassoFetcher implements FetchHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by the callback object, using its equals and hashCode; an entry is removed after
     * delivery or on cancel.
     */
    public Map<FetchCallback, String> callbacks;

    private PicassoFetcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b32719795b2871a1ff1e8d9745d6f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b32719795b2871a1ff1e8d9745d6f4a");
            return;
        }
        this.callbacks = new HashMap<>();
    }

    public static PicassoFetcher getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static PicassoFetcher instance = new PicassoFetcher();
    }

    @Override
    public void fetch(Uri uri, final FetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{uri, callback}, this, changeQuickRedirect, false, "c18f38ea81067b8ce4b9700a75772a7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, callback}, this, changeQuickRedirect, false, "c18f38ea81067b8ce4b9700a75772a7e");
            return;
        }
        if (uri == null) {
            if (callback != null) {
                callback.onFailure("scheme is null");
            }
            return;
        }
        final String key = uri.getHost() + uri.getPath();
        // 校验
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onFailure("scheme is null");
            }
            return;
        }
        // The HTTP route needs all three conditions: JsFileCache reports the app as debuggable
        // (false unless setContext has run), the cached get_js_by_ip value equals the string true,
        // and the key starts with MTA.
        if(JsFileCache. getInstance().isDebuggable() && "true".equals(CacheManager.getInstance().getString("get_js_by_ip", "DPPOS_Picasso", 31539600000L, false)) && key.startsWith("MTA")) {
            // key 存的 是 mod/颗粒 名， ip 获取单独走http
            String IP = CacheManager.getInstance().getString("picasso_ip", "DPPOS_Picasso", 31539600000L, false);
            // The first slash must come after at least one character. For MTA/a.js, indexOf gives
            // 3, the jsname is /a.js URL-encoded to %2Fa.js, and the request goes to port 9999 on
            // the stored IP.
            if(!TextUtils.isEmpty(key) && key.indexOf('/') > 0) {
                Uri uri_ = Uri.parse(String.format("http://%s:9999?jsname=%s", IP, URLEncoder.encode(key.substring(key.indexOf('/')))));
                // The same callback goes straight to HttpFetcher, so on this route it is answered
                // on HttpFetcher's background thread and removeCallback is not called.
                HttpFetcher.getInstance().fetch(uri_, callback);
            } else if (callback != null) {
                callback.onFailure("get JSContent by IP error");
            }
        } else {
            // The request sends only the key, in the second slot, and leaves the first slot null.
            PicassoClient.getInstance().fetch(new PicassoRequest(null,
                    key, null)).subscribe(new Action1<JsResultModel>() {
                                              @Override
                                              public void call(JsResultModel jsResultModel) {
                                                  handleResult(jsResultModel);
                                              }

                                              public void handleResult(JsResultModel jsResultModel) {
                                                  if (PatchProxy.isSupport(new Object[]{jsResultModel}, this, changeQuickRedirect, false, "8e0dc917f508dfc5d13af71028fb6a8d", 4611686018427387904L)) {
                                                      PatchProxy.accessDispatch(new Object[]{jsResultModel}, this, changeQuickRedirect, false, "8e0dc917f508dfc5d13af71028fb6a8d");
                                                      return;
                                                  }
                                                  if (callback != null) {
                                                      // An exception thrown here by the callback itself
                                                      // is caught. Otherwise RxJava would route it to the
                                                      // error action, and the same callback would also
                                                      // receive onFailure.
                                                      try {
                                                          // A missing result map, or a null or empty entry for
                                                          // the key, is reported as failure rather than
                                                          // success.
                                                          if (jsResultModel.results == null || TextUtils.isEmpty(jsResultModel.results.get(key))) {
                                                              callback.onFailure("result is null");
                                                          } else {
                                                              callback.onSuccess(jsResultModel.results.get(key));
                                                          }
                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      } finally {
                                                          // Runs whether the callback returned normally or
                                                          // threw, so the map entry is always dropped once a
                                                          // result has been handled.
                                                          removeCallback(callback);
                                                      }
                                                  }
                                              }
                                          },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d74808ccd0db0947a01458527e6d438e", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d74808ccd0db0947a01458527e6d438e");
                                        return;
                                    }
                                    // The error reaches the callback as the throwable's toString;
                                    // a callback that throws here is caught and logged the same
                                    // way, and its entry is still removed.
                                    if (callback != null) {
                                        try {
                                            callback.onFailure(throwable.toString());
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


    private void removeCallback(FetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "f585b9251cf3d179e2a32ca66f54ae58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "f585b9251cf3d179e2a32ca66f54ae58");
            return;
        }
        // Removal happens only when the callback maps to a non-null string; a callback that was
        // never added, or that was mapped to null, leaves the map as it is.
        if (this.callbacks != null && this.callbacks.size() > 0) {
            String cacheKey = this.callbacks.get(callback);
            if (cacheKey != null) {
                this.callbacks.remove(callback);
            }
        }
    }

    /**
     * Cancelling only removes the callback's map entry; the PicassoClient request keeps running,
     * and its actions still call the callback when it completes.
     */
    @Override
    public void cancel(FetchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "5fc1c5e104ad20457d73cd731d957239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "5fc1c5e104ad20457d73cd731d957239");
            return;
        }
        removeCallback(callback);
    }

}
