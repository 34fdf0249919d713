/*
 * Marks the end of page launch in the task graph. When run, it only dumps the whole dependency
 * graph at debug level, and its start and finish hooks open and close a trace keyed by pageId.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.reporter.ErrorReporter;

public class PageFinishTask extends AovTask<Void> {

    private int pageId;

    public PageFinishTask(int pageId) {
        super("StartPageFinishTask");
        this.pageId = pageId;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext context) {
        if (ErrorReporter.isDebugEnabled() && context.getDependencyGraph() != null) {
            ErrorReporter.debug("Launch", "launchPage，依赖关系图V3:", context.getDependencyGraph().dumpAll());
        }
        // Already complete, so nothing waits on this task's own work.
        ConcurrentFuture<Void> result = ConcurrentFuture.completedFuture(null);
        return result;
    }

    @Override
    public void onStart(AovTaskContext context) {
        super.onStart(context);
        traceStart(context, pageId);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        traceEnd(pageId);
    }

    /**
     * Stays active unconditionally, unlike PageLaunchTask, which deactivate can switch off.
     */
    @Override
    public boolean isActive() {
        return true;
    }
}
