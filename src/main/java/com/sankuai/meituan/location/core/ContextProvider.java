/*
 * Supplies a process-wide Context cached in a static field. getContext returns the cached value.
 * If nothing is cached, it tries to find the current Application by reflection on
 * android.app.ActivityThread and caches that application's base context. setContext overwrites the
 * cache directly, so calling it first skips the reflection. If the lookup fails, getContext
 * returns null and retries the lookup on the next call.
 */
package com.sankuai.meituan.location.core;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.lang.reflect.Method;

public class ContextProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written without synchronization, so two first calls on different threads may each
     * run the reflection; the last write wins.
     */
    private static Context sContext;

    public static Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy replacement, when present, supplies the result instead of the body, as in
        // every guarded method here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4342b68d63d6faa8e35f635b8959434b", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4342b68d63d6faa8e35f635b8959434b");
        }
        if (sContext == null) {
            Application application = getApplication();
            if (application != null) {
                // The base context is cached, not the Application object itself.
                sContext = application.getBaseContext();
            }
        }
        return sContext;
    }

    /**
     * Passing null clears the cache, and the next getContext call runs the reflective lookup
     * again.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    // 通过反射 ActivityThread 获取当前 Application
    private static Application getApplication() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ea8a672c54d08c741de681fd069aff33", 4611686018427387904L)) {
            return (Application) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ea8a672c54d08c741de681fd069aff33");
        }
        try {
            // Class.forName throws rather than returning null when the class is missing; the catch
            // below turns that into null.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            if (cls == null) {
                return null;
            }
            Method method = cls.getMethod("currentActivityThread", new Class[0]);
            if (method == null) {
                return null;
            }
            method.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver;
            // accessibility is turned on only around this call.
            Object invoke = method.invoke(null, new Object[0]);
            method.setAccessible(false);
            if (invoke == null) {
                return null;
            }
            Method method2 = invoke.getClass().getMethod("getApplication", new Class[0]);
            if (method2 == null) {
                return null;
            }
            Object invoke2 = method2.invoke(invoke, new Object[0]);
            // The instanceof check also rejects a null result.
            if (invoke2 instanceof Application) {
                return (Application) invoke2;
            }
            return null;
        } catch (Throwable e) {
            LocateLog.reportException("ContextProvider", e);
            return null;
        }
    }
}
