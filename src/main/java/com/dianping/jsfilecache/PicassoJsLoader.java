/*
 * Loads Picasso JavaScript by key through a shared loader, either asynchronously with a callback
 * or by a synchronous cache read. loadContent asks PicassoClient to load a request for the key. It
 * then passes the entry for that key, or the error text, to the holder's callback. getContent
 * reads PicassoCache first; on a miss it returns an empty string at once and posts a fetch to the
 * main thread. hasContent answers from the same cache and never starts a fetch.
 */
package com.dianping.jsfilecache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.picassocache.CacheItem;
import com.dianping.picassocache.PicassoCache;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.model.JsResultModel;
import com.dianping.picassoclient.model.PicassoRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import rx.functions.Action1;

@Deprecated
public class PicassoJsLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * loader to other threads.
     */
    private static volatile PicassoJsLoader instance;
    private Handler mainHandler;

    public PicassoJsLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64c595992e9983f60e9186172ca9921b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64c595992e9983f60e9186172ca9921b");
            return;
        }
        // Bound to the main looper, so anything posted here runs on the main thread whatever
        // thread posts it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static PicassoJsLoader getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5e7670beebcfbabe5bd73bdb8024b781", 4611686018427387904L)) {
            return (PicassoJsLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5e7670beebcfbabe5bd73bdb8024b781");
        } else if (instance == null) {
            synchronized (PicassoJsLoader.class) {
                if (instance == null) {
                    instance = new PicassoJsLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Callers in this file always pass null as code; onSuccess receives the script text and
     * onFailure receives the error's string form.
     */
    public interface LoadCallback {
        public void onSuccess(String code, String content);

        public void onFailure(String code, String msg);
    }

    /**
     * getCallback returns the public field as it stands when a result arrives, not when loading
     * starts, so the callback can be set or swapped after loadContent is called.
     */
    public static class CallbackHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LoadCallback callback;

        public LoadCallback getCallback() {
            return callback;
        }
    }

    @Deprecated
    public void loadContent(final String key, final CallbackHolder holder) {
        if (PatchProxy.isSupport(new Object[]{key, holder}, this, changeQuickRedirect, false, "e61ae21e90acfae8b1252ddc2961fc2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, holder}, this, changeQuickRedirect, false, "e61ae21e90acfae8b1252ddc2961fc2e");
        } else {
            // The request carries only the key, in its first argument; the success action looks up
            // that same key in the result map and forwards whatever it maps to.
            PicassoClient.getInstance().load(new PicassoRequest(key, null, null))
                    .subscribe(new Action1<JsResultModel>() {
                                   @Override
                                   public void call(JsResultModel jsResultModel) {
                                       handleResult(jsResultModel);
                                   }

                                   public void handleResult(JsResultModel jsResultModel) {
                                       if (PatchProxy.isSupport(new Object[]{jsResultModel}, this, changeQuickRedirect, false, "1962e85fb22213b2083e190f00c0e2c6", 4611686018427387904L)) {
                                           PatchProxy.accessDispatch(new Object[]{jsResultModel}, this, changeQuickRedirect, false, "1962e85fb22213b2083e190f00c0e2c6");
                                           return;
                                       }
                                       // A null holder means the result is dropped; the holder is
                                       // checked but its callback is not, so the holder must carry
                                       // a callback by the time a result arrives.
                                       if (holder != null) {
                                           holder.getCallback().onSuccess(null, jsResultModel.results.get(key));
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a7fdd380706615176d8d6387b4daa4ee", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a7fdd380706615176d8d6387b4daa4ee");
                                        return;
                                    }
                                    // Errors reach the callback as the throwable's toString, with
                                    // no code.
                                    if (holder != null) {
                                        holder.getCallback().onFailure(null, throwable.toString());
                                    }
                                }
                            });
        }
    }

    @Deprecated
    public String getContent(final String scope, final String key) {
        if (PatchProxy.isSupport(new Object[]{scope, key}, this, changeQuickRedirect, false, "17118efaf9cf06579ee8f32eaf8c16b2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{scope, key}, this, changeQuickRedirect, false, "17118efaf9cf06579ee8f32eaf8c16b2");
        }
        // A cache hit returns the stored content synchronously; the scope argument is used only on
        // a miss.
        CacheItem item = PicassoCache.instance.get(key);
        if (item != null) {
            return item.content;
        }
        //需要走到main线程
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aab5cd4605df5ff8f2909efedf8f4e0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aab5cd4605df5ff8f2909efedf8f4e0");
                    return;
                }
                // This runs on the main thread because the handler uses the main looper, which
                // matches the MainThread annotation on collectContent; each posted fetch gets a
                // fresh list.
                collectContent(scope, key, new ArrayList<String>());
            }
        });
        // The caller does not wait for the posted fetch, so a miss returns an empty string that
        // looks the same as cached empty content.
        return "";
    }

    /**
     * 只有key缓存为空时，去fetch
     */
    @MainThread
    private void collectContent(final String boardName, final String key, final ArrayList<String> results) {
        if (PatchProxy.isSupport(new Object[]{boardName, key, results}, this, changeQuickRedirect, false, "ebbe439c38da43382227fdfb1f4a74e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{boardName, key, results}, this, changeQuickRedirect, false, "ebbe439c38da43382227fdfb1f4a74e7");
            return;
        }
        // Unlike loadContent, this uses fetch and sends the board name first and the key second.
        PicassoClient.getInstance()
                .fetch(new PicassoRequest(boardName, key, null))
                .subscribe(new Action1<JsResultModel>() {
                               @Override
                               public void call(JsResultModel jsResultModel) {
                                   handleResult(jsResultModel);
                               }

                               public void handleResult(JsResultModel jsResultModel) {
                                   if (PatchProxy.isSupport(new Object[]{jsResultModel}, this, changeQuickRedirect, false, "45dc635a64ea86eb71aff50ebc913722", 4611686018427387904L)) {
                                       PatchProxy.accessDispatch(new Object[]{jsResultModel}, this, changeQuickRedirect, false, "45dc635a64ea86eb71aff50ebc913722");
                                       return;
                                   }
                                   // Adds the script only when the result map exists and contains
                                   // the key, so a missing entry leaves the list unchanged.
                                   if (jsResultModel != null && jsResultModel.results != null && jsResultModel.results.containsKey(key)) {
                                       results.add(jsResultModel.results.get(key));
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                            }
                        });
    }

    public boolean hasContent(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "16bdb956d4f1e2805dec834965adf120", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "16bdb956d4f1e2805dec834965adf120");
        }
        // Any cache item counts as content, even one with empty text; no fetch is started.
        return PicassoCache.instance.get(key) != null;
    }

    public static void preload(Context context, MapiRequest request) {
    }
}
