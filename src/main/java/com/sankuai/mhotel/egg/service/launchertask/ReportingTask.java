/*
 * Extends FlaggedLauncherTask so that finishing a task's base run also records a launch step under
 * the task's name in LaunchTracker. The step is marked only after super.run() returns.
 */
package com.sankuai.mhotel.egg.service.launchertask;

import com.meituan.metrics.LaunchTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.FlaggedLauncherTask;

/**
 * A task that, after the base run, hands its own task name to LaunchTracker.getInstance().
 */
public class ReportingTask extends FlaggedLauncherTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ReportingTask(String flag) {
        super(flag);

        // super(flag) must come first in a constructor, so this patch check can skip only the
        // empty remainder, not the base setup.
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "a2a22bb3432c472cc5266b83ac29631d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "a2a22bb3432c472cc5266b83ac29631d");
            return;
        }
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d5dbb34bb6c07f93fedc27b745fae82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d5dbb34bb6c07f93fedc27b745fae82");
            return;
        }
        // If super.run() throws, markStep is never reached and no step is recorded for this task.
        super.run();
        LaunchTracker.getInstance().markStep(getTaskName());
    }
}
