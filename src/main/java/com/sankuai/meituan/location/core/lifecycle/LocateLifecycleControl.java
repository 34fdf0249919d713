/*
 * Tracks whether the app is in the foreground or the background and forwards each change to native
 * code. A lazily built singleton receives onAppForeground and onAppBackground. Each of these first
 * updates a volatile static flag and then calls the matching native hook only if
 * NativeChecker.check passes. As a result, isBackground() reflects the last call even when the
 * native side is skipped. The string passed to the checker names the calling method.
 */
package com.sankuai.meituan.location.core.lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class LocateLifecycleControl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that reads on other threads see the latest transition. It starts false,
     * so the app counts as foreground until onAppBackground runs.
     */
    private static volatile boolean isBackground;
    private static volatile LocateLifecycleControl mLocateLifecycleControl;

    private static native void nativeOnBackground();

    private static native void nativeOnForeground();

    /**
     * Empty; no setup is needed before the lifecycle callbacks are used.
     */
    public void init() {
    }

    public void onAppForeground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "523a8efa14709a9ff95bf93186c877c4", 4611686018427387904L)) {
            // The flag is written before the native check, so the Java-side state changes even
            // when nativeOnForeground is not called.
            isBackground = false;
            if (NativeChecker.check("LocateLifecycleControl::onAppForeground")) {
                nativeOnForeground();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "523a8efa14709a9ff95bf93186c877c4");
    }

    public void onAppBackground() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c46296af457e67e1ae8ae78d6fde09c5", 4611686018427387904L)) {
            // Mirrors onAppForeground: the flag is set first and the native hook follows only if
            // the check passes.
            isBackground = true;
            if (NativeChecker.check("LocateLifecycleControl::onAppBackground")) {
                nativeOnBackground();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c46296af457e67e1ae8ae78d6fde09c5");
    }

    public static LocateLifecycleControl getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1e7ddca75349519af15a08830f6d2487", 4611686018427387904L)) {
            // Double-checked locking: the volatile field ensures other threads see a fully
            // constructed instance, and the second null check inside the lock stops two racing
            // callers from each creating one.
            if (mLocateLifecycleControl == null) {
                synchronized (LocateLifecycleControl.class) {
                    if (mLocateLifecycleControl == null) {
                        mLocateLifecycleControl = new LocateLifecycleControl();
                    }
                }
            }
            return mLocateLifecycleControl;
        }
        return (LocateLifecycleControl) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1e7ddca75349519af15a08830f6d2487");
    }

    /**
     * A plain static read with no patch hook. It reports the most recent onAppForeground or
     * onAppBackground call made on any instance.
     */
    public static boolean isBackground() {
        return isBackground;
    }
}
