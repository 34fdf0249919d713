/*
 * Static holder for a debug switch and a list of classes to trace, read through two getters;
 * nothing in the class assigns them, so they read false and null.
 */
package com.meituan.android.hplus.ripper.debug;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class DebugConfig {
    private static boolean enabled;
    private static List<Class<?>> traceClasses;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEnabled() {
        return enabled;
    }

    public static List<Class<?>> getTraceClasses() {
        return traceClasses;
    }
}
