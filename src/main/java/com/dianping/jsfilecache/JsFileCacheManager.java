/*
 * Sends a URI to a loader chosen by the URI's scheme and reports early failures through the
 * LoadCallback. A single shared instance, created through the holder class, fills its scheme table
 * once in the constructor. The "key" scheme maps to the Picasso loader, and "http" and "https"
 * both map to the network loader. setContext has to run before isDebuggable can read a real flag.
 * In the methods that consult PatchProxy, an installed patch runs instead of the body that
 * follows.
 */
package com.dianping.jsfilecache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.dianping.jsfilecache.callback.LoadCallback;
import com.dianping.jsfilecache.impl.NetworkJsLoader;
import com.dianping.jsfilecache.impl.PicassoJsLoader;
import com.dianping.jsfilecache.interfaces.JsFileLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class JsFileCacheManager {

  public static ChangeQuickRedirect changeQuickRedirect;
  private HashMap<String, JsFileLoader> schemeFetchers;
  private Context context;

  private JsFileCacheManager() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8249576a57485a5d3b7e5f85ffd041e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8249576a57485a5d3b7e5f85ffd041e");
      return;
    }

    schemeFetchers = new HashMap<>();
    schemeFetchers.put("key", PicassoJsLoader.getInstance());
    schemeFetchers.put("http", NetworkJsLoader.getInstance());
    schemeFetchers.put("https", NetworkJsLoader.getInstance());
  }

  public static JsFileCacheManager getInstance() {
    return SingletonHolder.instance;
  }

  public void fetch(Uri uri, LoadCallback callback) {
    if (PatchProxy.isSupport(new Object[]{uri, callback}, this, changeQuickRedirect, false, "7211b516c2980dfd189f9f7bac10b9a1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{uri, callback}, this, changeQuickRedirect, false, "7211b516c2980dfd189f9f7bac10b9a1");
      return;
    }

    if (uri == null) {
      if (callback != null) {
        callback.onError("The uri is null");
      }
      return;
    }

    JsFileLoader fetcher = schemeFetchers.get(uri.getScheme());
    if (fetcher == null) {
      if (callback != null) {
        callback.onError("This scheme fetch helper is null, you should register IFetch for this scheme");
      }
    } else {
      fetcher.load(uri, callback);
    }
  }

  public void setContext(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "102f6e72a9ba7bd2738dbdabcf300ef9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "102f6e72a9ba7bd2738dbdabcf300ef9");
      return;
    }

    // Only the first non-null context is kept, and its application context is stored rather than
    // the one passed in, so later calls change nothing.
    if (context != null && this.context == null) {
      this.context = context.getApplicationContext();
    }
  }

  public boolean isDebuggable() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c0d8739315f7c79c11c279ffb4e4ad4", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c0d8739315f7c79c11c279ffb4e4ad4");
    }

    // Until setContext has stored a context, this field is null; the exception that follows is
    // caught here and false is returned.
    try {
      return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  public void loadKeys(LoadCallback callback) {
    if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "0d2e0e1ba048fe59e720b2991c8867fa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "0d2e0e1ba048fe59e720b2991c8867fa");
      return;
    }

    // The callback is passed to the "key" loader's cancel method; if no loader were registered for
    // that scheme, nothing would happen.
    JsFileLoader fetcher = schemeFetchers.get("key");
    if (fetcher != null) {
      fetcher.cancel(callback);
    }
  }

  public static class SingletonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when this holder class is initialised, which happens at the latest on the first
     * getInstance call; the JVM runs that initialisation once, even when threads race.
     */
    public static JsFileCacheManager instance = new JsFileCacheManager();
  }
}
