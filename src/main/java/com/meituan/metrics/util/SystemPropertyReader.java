/*
 * Reads an Android system property through reflection on android.os.SystemProperties.get(String,
 * String) and returns the caller's default whenever that call cannot be made.
 */
package com.meituan.metrics.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemPropertyReader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSystemProperty(String name, String defaultValue) {
        Object[] args = {name, defaultValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0ef28839f7df5d4830095a9946a41455", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "0ef28839f7df5d4830095a9946a41455");
        }
        try {
            // Catching Throwable covers a missing class, a missing method and invocation failures
            // alike, so the caller never sees an error and gets defaultValue instead.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            return (String) spClz.getMethod("get", String.class, String.class).invoke(null, name, defaultValue);
        } catch (Throwable th) {
            return defaultValue;
        }
    }
}
