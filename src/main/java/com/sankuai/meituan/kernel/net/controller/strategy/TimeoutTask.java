/*
 * A Runnable that NewPageStrategy schedules on its timeout executor for quitTimeoutSeconds after
 * control starts. run forwards to onTimeout. If resetState replaces that executor before the delay
 * ends, the task is discarded.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TimeoutTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final NewPageStrategy strategy;
    
    public TimeoutTask(NewPageStrategy owner) {
        strategy = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d92038a0921cbe81db718a14631cbe6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d92038a0921cbe81db718a14631cbe6d");
        } else {
            strategy.onTimeout();
        }
    }
}
