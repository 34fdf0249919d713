/*
 * Wraps one ControlConfig and its manager in a Runnable, so that applyLimit can run later on
 * whatever thread executes the task rather than at creation time.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControlConfigTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ConcurrencyPriorityURLManager manager;
    private final ConcurrencyPriorityURLManager.ControlConfig config;

    public ControlConfigTask(ConcurrencyPriorityURLManager manager, ConcurrencyPriorityURLManager.ControlConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4815139d2c6f4a57d421a3ad01853c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4815139d2c6f4a57d421a3ad01853c7");
            return;
        }
        // The config object is the one passed to the constructor, so changes made to it after
        // creation are the ones applied.
        manager.applyLimit(config);
    }
}
