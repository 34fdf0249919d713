/*
 * Hands a Context to the native layer as ShellBridge command 107, but only once
 * MTGuard.loadInitSuccess is true, so calls made before then are dropped rather than queued.
 */
package com.meituan.android.common.mtguard;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void register(Context context) {
        // When a patch redirect is present, it replaces the whole method.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "18d6eba6d038f759774b8615e0d7b40a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "18d6eba6d038f759774b8615e0d7b40a");
            return;
        }
        if (!MTGuard.loadInitSuccess) {
            return;
        }
        ShellBridge.main3(107, new Object[]{context});
    }
}
