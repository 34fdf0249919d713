/*
 * Finds the current process name and caches it in a static field. The public API is tried first,
 * on API 28 and above. If that gives nothing, a reflective call to
 * `ActivityThread.currentProcessName` is tried. The result stays null or empty when both fail.
 */
package com.meituan.android.testability.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class ProcessNameUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Only a non-empty value counts as cached. A null or empty result is looked up again on the
     * next call.
     */
    private static String cachedProcessName;

    /**
     * Get process name.
     *
     * @param context the context
     * @return the process name
     */
    public static String getProcessName(Context context) {
        // The `context` parameter is only passed to the patch dispatch; the lookup below does not
        // use it.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "91c359a1b259eadc4be54ff6d26c96c6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "91c359a1b259eadc4be54ff6d26c96c6");
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // On devices below API 28 this returns null, so control falls through to reflection.
        cachedProcessName = getApiProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getReflectedProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // Reached only when both lookups returned null or empty, so that value is returned. It is
        // not a real name, and the next call retries.
        return cachedProcessName;
    }

    /**
     * Get process name by calling the Android API (API 28 and above).
     *
     * @return the process name
     */
    public static String getApiProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8219a8bb8522d6b73b29413b2d1ab0b4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8219a8bb8522d6b73b29413b2d1ab0b4");
        }
        // `Build.VERSION_CODES.P` is API level 28, the first level where
        // `Application.getProcessName` exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * Get process name by reflecting a hidden method.
     *
     * @return the process name
     */
    public static String getReflectedProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "73b47c5cb7ecc20f633c3b3dd809fa5f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "73b47c5cb7ecc20f633c3b3dd809fa5f");
        }
        String name = null;
        try {
            // `false` loads the class without running its static initializers.
            Class<?> processClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = processClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            // The target method is static, so `invoke` gets a null receiver.
            Object invoke = method.invoke(null);
            // A null or non-String result leaves `name` as null.
            if (invoke instanceof String) {
                name = (String) invoke;
            }
        } catch (Throwable e) {
            TestabilityLog.log("ProcessUtil", e.toString(), true);
            e.printStackTrace();
        }
        return name;
    }
}
