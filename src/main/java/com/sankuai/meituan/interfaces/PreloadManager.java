/*
 * Exposes static analytics and preload calls that each forward to one AnalyticsService instance.
 * getInstance picks the volatile customInstance when it is non-null. Otherwise it picks a no-op
 * proxy built once during class initialization, so calls made before an implementation exists are
 * logged and dropped instead of failing. Every public method first asks PatchProxy whether a patch
 * handles it, and forwards the call only when none does. Reads go through the volatile field, so
 * later calls on any thread see a newly set implementation.
 */
package com.sankuai.meituan.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class PreloadManager {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The preferred target of every forwarded call; while it is null, calls fall through to
   * fallbackInstance.
   */
  private static volatile AnalyticsService customInstance;

  /**
   * Built in the static initializer, when changeQuickRedirect still holds its null default.
   * getState compares against this exact reference.
   */
  private static final AnalyticsService fallbackInstance = createFallback();

  /**
   * Reads customInstance on every call, so no target is cached between calls.
   */
  private static AnalyticsService getInstance() {
    return customInstance != null ? customInstance : fallbackInstance;
  }

  // No-op proxy used until an implementation is set; returns default values.
  private static AnalyticsService createFallback() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a70b531bbf50066a08aa68915f2ecfd1",
        4611686018427387904L)) {
      return (AnalyticsService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
          "a70b531bbf50066a08aa68915f2ecfd1");
    }
    // The proxy implements only AnalyticsService and is loaded through that interface's class
    // loader.
    return (AnalyticsService) Proxy.newProxyInstance(
        AnalyticsService.class.getClassLoader(),
        new Class[]{AnalyticsService.class},
        new InvocationHandler() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public Object invoke(Object proxy, Method method, Object[] args)
              throws Throwable {
            Object[] objArr = {proxy, method, args};

            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "2d1a71f6737be28b093fedeaa6933e83",
                4611686018427387904L)) {
              return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2,
                  false,
                  "2d1a71f6737be28b093fedeaa6933e83");
            }
            // Logs, at debug level, the name of each method invoked while no implementation is
            // set.
            Log.d("PreloadManager", "PreloadManager未初始化，调用了方法: " + method.getName());
            Class returnType = method.getReturnType();

            // The proxy cannot unbox a null for a primitive return type, so void, boolean, int and
            // long get typed defaults; AnalyticsService declares only void and int returns. Calls
            // to equals, hashCode and toString on the proxy also arrive here and yield false, 0
            // and null.
            if (returnType == void.class) {
              return null;
            } else if (returnType == boolean.class) {
              return false;
            } else if (returnType == int.class) {
              return 0;
            } else if (returnType == long.class) {
              return 0L;
            }

            // Any other return type, including every object type, gets null.
            return null;
          }
        });
  }

  public static int getState() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b034803364ed0ff009fa63dec9414936",
        4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b034803364ed0ff009fa63dec9414936");
    }
    // An identity check against the fallback, so the proxy is not asked for state while no
    // implementation is set and the manager reports 0.
    if (getInstance() == fallbackInstance) {
      return 0;
    }
    return getInstance().getState();
  }

  public static void init(@NonNull EnvFilter filter, @Nullable EventCallback callback) {
    Object[] objArr = {filter, callback};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "530fc57ffcb3e442cf0d32921eff516e",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "530fc57ffcb3e442cf0d32921eff516e");
    } else {
      // With no implementation set, the proxy only logs this init call; the filter and callback
      // are not kept for a later implementation.
      getInstance().init(filter, callback);
    }
  }

  public static void preloadResource(@NonNull String category, @NonNull Map<String, Object> preloadParams,
      @NonNull EnvChangeListener listener,
      @Nullable EventCallback callback) {
    Object[] objArr = {category, preloadParams, listener, callback};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c0afe58863e6f46c1b6b935ef4e5444b",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c0afe58863e6f46c1b6b935ef4e5444b");
    } else {
      // This entry point always passes null for the interface's key and redirect holder arguments.
      getInstance().preloadResource(null, category, preloadParams, listener, null, callback);
    }
  }

  public static void reportEventFlagged(String eventName, String extraTag, String parentKey,
      boolean eventValue, Map<String, String> customParams) {
    // The boolean is boxed as a Byte, 1 for true and 0 for false, only for the patch dispatch
    // array; the implementation still receives the original boolean.
    Object[] objArr = {
        eventName, extraTag, parentKey, new Byte(eventValue? (byte) 1 : (byte) 0), customParams
    };
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e17fd6b575714f4be8ab275a9f8b604e",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e17fd6b575714f4be8ab275a9f8b604e");
    } else {
      getInstance().reportEventFlagged(
          eventName, extraTag, parentKey, eventValue, customParams);
    }
  }

  public static void reportEvent(String eventName, String extraTag, String category, String key,
      Map<String, String> customParams) {
    Object[] objArr = {
        eventName, extraTag, category, key, customParams
    };
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5c304c3030cd31b2f84121143a1536a4",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5c304c3030cd31b2f84121143a1536a4");
    } else {
      // category and key fill the interface's desc and parentKey positions, in that order.
      getInstance().reportEvent(eventName, extraTag, category, key, customParams);
    }
  }

  public static void reportClick(@NonNull String eventName, Map<String, String> customParams) {
    Object[] objArr = {eventName, customParams};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc5451695ebf6df0967240ca874b5ca9",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc5451695ebf6df0967240ca874b5ca9");
    } else {
      // The map is passed by reference as given, so a null map reaches the implementation
      // unchanged.
      getInstance().reportClick(eventName, customParams);
    }
  }

  public static void reportPageView(String pageName, String referrer,
      Map<String, String> customParams) {
    Object[] objArr = {pageName, referrer, customParams};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8315461406ffb838cedf680c5793586f",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8315461406ffb838cedf680c5793586f");
    } else {
      getInstance().reportPageView(pageName, referrer, customParams);
    }
  }

  public static void reportMetric(@NonNull String eventName, Map<String, String> customParams) {
    Object[] objArr = {eventName, customParams};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1c029a071e318586de2fcb85c6d80451",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1c029a071e318586de2fcb85c6d80451");
    } else {
      getInstance().reportMetric(eventName, customParams);
    }
  }

  public static void sendEvent(@NonNull String eventName, @Nullable Map<String, Object> extraProperties) {
    Object[] objArr = {eventName, extraProperties};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1079ccff53c51d78cc550d07d0258bab",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1079ccff53c51d78cc550d07d0258bab");
    } else {
      // The extra properties map may be null, as its annotation allows, and is forwarded as is.
      getInstance().sendEvent(eventName, extraProperties);
    }
  }
}
