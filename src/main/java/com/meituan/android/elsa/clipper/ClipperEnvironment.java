/*
 * Exposes a private static flag through isDebug; as a Java static boolean it starts out false.
 */
package com.meituan.android.elsa.clipper;

import com.meituan.robust.ChangeQuickRedirect;

public class ClipperEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean enabled;

    public static boolean isDebug() {
        return enabled;
    }

    public ClipperEnvironment() {
    }

}
