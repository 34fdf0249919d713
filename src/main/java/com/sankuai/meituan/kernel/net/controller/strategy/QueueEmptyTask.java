/*
 * A Runnable scheduled on the strategy's empty-queue executor, either after page entry or once the
 * last recorded VeryHigh id is removed. run forwards to onQueueEmpty. Rebuilding that executor
 * drops an instance that is still waiting.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QueueEmptyTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final NewPageStrategy strategy;
    
    public QueueEmptyTask(NewPageStrategy owner) {
        strategy = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21afc0ba63025d6eb3b9b4d27cfca09e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21afc0ba63025d6eb3b9b4d27cfca09e");
        } else {
            strategy.onQueueEmpty();
        }
    }
}
