/*
 * Wraps a ReactQueueConfiguration so that its destroy() can be posted as a Runnable and run later,
 * on whatever thread executes it, rather than inside the caller. create and run each let an
 * installed Robust patch replace their bodies.
 */
package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QueueDestroyRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held only so that run can call destroy on it. The class does nothing else with it.
     */
    private final ReactQueueConfiguration queueConfiguration;

    public QueueDestroyRunnable(ReactQueueConfiguration reactQueueConfiguration) {
        this.queueConfiguration = reactQueueConfiguration;
    }

    public static Runnable create(ReactQueueConfiguration reactQueueConfiguration) {
        Object[] objArr = {reactQueueConfiguration};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "844546a03b7961d9d5ecbec395058d9f", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "844546a03b7961d9d5ecbec395058d9f");
        }
        // Each call to create yields a separate Runnable, unless a patch supplies one.
        return new QueueDestroyRunnable(reactQueueConfiguration);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fe86764e520ef83e022c3097f82670f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fe86764e520ef83e022c3097f82670f");
        } else {
            // Every execution of the same instance calls destroy again. This class keeps no flag
            // that guards against a repeated run.
            this.queueConfiguration.destroy();
        }
    }
}
