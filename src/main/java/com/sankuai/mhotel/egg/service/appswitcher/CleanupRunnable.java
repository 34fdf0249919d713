/*
 * Stateless Runnable whose run calls AppSwitcherManager.flushPending, unless a Robust patch is
 * registered for it.
 */
package com.sankuai.mhotel.egg.service.appswitcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CleanupRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds no fields, so this single shared instance can be posted any number of times.
     */
    public static final Runnable INSTANCE = new CleanupRunnable();

    public CleanupRunnable() {
    }

    @Override // java.lang.Runnable
    public void run() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "a54f5cf58d3237533e1c6931c0c12099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "a54f5cf58d3237533e1c6931c0c12099");
        } else {
            // Every run calls flushPending again.
            AppSwitcherManager.flushPending();
        }
    }
}
