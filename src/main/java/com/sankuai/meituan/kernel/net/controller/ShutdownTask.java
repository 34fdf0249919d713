/*
 * Runs once on the "net-controller" executor after the delay set in scheduleShutdown. It calls
 * shutdownScheduler, which clears the controller's page name and then shuts down the executor that
 * ran this task.
 */
package com.sankuai.meituan.kernel.net.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ScheduledExecutorService;

public final class ShutdownTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NetController controller;
    /**
     * The executor this task was scheduled on, handed back so the task can end its own thread
     * after running.
     */
    private final ScheduledExecutorService service;

    public ShutdownTask(NetController netController, ScheduledExecutorService scheduledExecutorService) {
        this.controller = netController;
        this.service = scheduledExecutorService;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86d4b114df6d40214d4fb8b47a1db4af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86d4b114df6d40214d4fb8b47a1db4af");
        } else {
            this.controller.shutdownScheduler(this.service);
        }
    }
}
