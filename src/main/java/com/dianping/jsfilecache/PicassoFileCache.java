/*
 * Reads bundle data from the Picasso cache and fetches values through the Picasso client.
 * getInstance returns one lazily built shared object. That object owns a main-looper Handler, so
 * when getCachedValue misses the cache it can hand the load to loadValues on the main thread,
 * where a fetchPages request starts. fetchValue instead asks fetchPage for a single key and passes
 * the value or the error to the listener inside a ListenerHolder. hasCachedValue only reads
 * PicassoCacheManager.INSTANCE and never fetches. In the methods that consult PatchProxy, an
 * installed patch runs instead of the body that follows.
 */
package com.dianping.jsfilecache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCacheManager;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.model.JSRequestParams;
import com.dianping.picassoclient.model.ModelResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import rx.functions.Action1;

@Deprecated
public class PicassoFileCache {
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Callback pair used by fetchValue, which always passes null as the key argument, so only the
   * value or the error text carries information.
   */
  public interface ResultListener2 {
    void onSuccess(String key, String result);
    
    void onError(String key, String error);
  }
  
  /**
   * Declared volatile so that the unlocked read in getInstance sees a fully constructed object
   * once another thread has published it.
   */
  private static volatile PicassoFileCache instance;
  private Handler handler;
  
  public PicassoFileCache() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64c595992e9983f60e9186172ca9921b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64c595992e9983f60e9186172ca9921b");
      return;
    }
    // Bound to the main looper, so anything posted here runs on the main thread no matter which
    // thread called getCachedValue.
    handler = new Handler(Looper.getMainLooper());
  }
  
  public static PicassoFileCache getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5e7670beebcfbabe5bd73bdb8024b781", 4611686018427387904L)) {
      return (PicassoFileCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5e7670beebcfbabe5bd73bdb8024b781");
    }
      // Double-checked locking: the outer test skips the lock once the instance exists, and the
      // inner test stops two racing threads from each building one.
      if (instance == null) {
        synchronized (PicassoFileCache.class) {
          if (instance == null) {
            instance = new PicassoFileCache();
          }
        }
      }
    
    return instance;
  }
  
  public static void warmUp(final Context context, MApiService apiService) {
  }
  
  @Deprecated
  public void fetchValue(String key, final ListenerHolder holder) {
    if (PatchProxy.isSupport(new Object[]{key, holder}, this, changeQuickRedirect, false, "e61ae21e90acfae8b1252ddc2961fc2e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{key, holder}, this, changeQuickRedirect, false, "e61ae21e90acfae8b1252ddc2961fc2e");
      return;
    }

    PicassoClient client = PicassoClient.getInstance();
    client.fetchPage(new JSRequestParams(key, null, null)).subscribe(new Action1<ModelResult>() {

      @Override
      public void call(ModelResult modelResult) {
        handleResult(modelResult);
      }

      public void handleResult(ModelResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "1962e85fb22213b2083e190f00c0e2c6", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "1962e85fb22213b2083e190f00c0e2c6");
          return;
        }
        if (holder != null) {
          // Reports the entry for key from the results map, with null as the listener's key
          // argument; when holder is null, the result is dropped.
          holder.getListener().onSuccess(null, result.results.get(key));
        }
      }
    }, new Action1<Throwable>() {

      @Override
      public void call(Throwable throwable) {
        handleError(throwable);
      }

      public void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a7fdd380706615176d8d6387b4daa4ee", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a7fdd380706615176d8d6387b4daa4ee");
          return;
        }
        if (holder != null) {
          // The error text is the throwable's toString, which normally gives its class name
          // followed by its message.
          holder.getListener().onError(null, throwable.toString());
        }
      }
    });
  }
  
  
  @Deprecated
  public String getCachedValue(String bundleId, final String url) {
    if (PatchProxy.isSupport(new Object[]{bundleId, url}, this, changeQuickRedirect, false, "17118efaf9cf06579ee8f32eaf8c16b2", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{bundleId, url}, this, changeQuickRedirect, false, "17118efaf9cf06579ee8f32eaf8c16b2");
    }

    // On a hit, the entry's bundleVersion is returned straight away. On a miss, an empty string is
    // returned at once and a load is queued, so this call never returns a value from that fetch.
    CacheEntry entry = PicassoCacheManager.INSTANCE.loadCacheItem(url);
    if (entry != null) {
      return entry.bundleVersion;
    } else {
      // Posting rather than calling directly puts loadValues on the main thread, which its
      // @MainThread annotation requires.
      handler.post(new Runnable() {
        public void run() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aab5cd4605df5ff8f2909efedf8f4e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aab5cd4605df5ff8f2909efedf8f4e0");
            return;
          }
          loadValues(bundleId, url, new ArrayList<String>());
        }
      });
      return "";
    }
  }
  
  /**
   * Requests pages for bundleId and url and, when the result map holds url, appends that value to
   * values; the append happens asynchronously, after this method has returned.
   */
  @MainThread
  private void loadValues(String bundleId, final String url, final ArrayList<String> values) {
    if (PatchProxy.isSupport(new Object[]{bundleId, url, values}, this, changeQuickRedirect, false, "ebbe439c38da43382227fdfb1f4a74e7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bundleId, url, values}, this, changeQuickRedirect, false, "ebbe439c38da43382227fdfb1f4a74e7");
      return;
    }

    PicassoClient client = PicassoClient.getInstance();
    client.fetchPages(new JSRequestParams(bundleId, url, null)).subscribe(new Action1<ModelResult>() {

      @Override
      public void call(ModelResult modelResult) {
        handleResult(modelResult);
      }

      public void handleResult(ModelResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "45dc635a64ea86eb71aff50ebc913722", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "45dc635a64ea86eb71aff50ebc913722");
          return;
        }
        // A null result, a null map, or a map without url leaves values unchanged.
        if (result != null && result.results != null) {
          if (result.results.containsKey(url)) {
            values.add(result.results.get(url));
          }
        }
      }
    }, new Action1<Throwable>() {

      @Override
      public void call(Throwable throwable) {
        handleError(throwable);
      }

      public void handleError(Throwable throwable) {
      }
    });
  }
  
  /**
   * True exactly when the cache manager returns an entry for key.
   */
  public boolean hasCachedValue(String key) {
    if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "16bdb956d4f1e2805dec834965adf120", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "16bdb956d4f1e2805dec834965adf120");
    }

    CacheEntry entry = PicassoCacheManager.INSTANCE.loadCacheItem(key);

    return entry != null;
  }
  
  /**
   * Wraps a ResultListener2 for fetchValue. listener is a public field that is set directly, and
   * getListener returns it as is, which is null if it was never set.
   */
  public static class ListenerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PicassoFileCache.ResultListener2 listener;
    
    public PicassoFileCache.ResultListener2 getListener() {
      return listener;
    }
  }
}
