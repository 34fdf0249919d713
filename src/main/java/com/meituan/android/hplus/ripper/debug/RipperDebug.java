/*
 * Read-only static access to an enabled flag and a list of classes; left unassigned they stay
 * false and null.
 */
package com.meituan.android.hplus.ripper.debug;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class RipperDebug {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean enabled;

    private static List<Class<?>> loadedClasses;

    public static boolean getEnabled() {
        return enabled;
    }

    public static List<Class<?>> getLoadedClasses() {
        return loadedClasses;
    }
}
