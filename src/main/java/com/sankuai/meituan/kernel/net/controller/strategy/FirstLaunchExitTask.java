/*
 * Runnable adapter that calls onLeaveHome on its FirstLaunchStrategy owner; the strategy hands it
 * to a PageLifecycleCallback to end first-launch control.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FirstLaunchExitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FirstLaunchStrategy owner;

    public FirstLaunchExitTask(FirstLaunchStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31f26ea1e1f9641d9b84b251b79abf49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31f26ea1e1f9641d9b84b251b79abf49");
            return;
        }
        // onLeaveHome is guarded so it acts only once, so running this task again has no further
        // effect.
        owner.onLeaveHome();
    }
}
