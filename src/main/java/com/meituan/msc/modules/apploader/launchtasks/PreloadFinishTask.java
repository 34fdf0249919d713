/*
 * Marks the end of preloading in the launch task graph and completes at once; when debug logging
 * is on, it dumps the task dependency graph.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.reporter.ErrorReporter;

public class PreloadFinishTask extends AovTask<Void> {

    public PreloadFinishTask() {
        super("PreloadFinishTask");
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext taskContext) {
        // The null check keeps dump from being called when the context has no graph.
        if (ErrorReporter.isDebugEnabled() && taskContext.getTaskGraph() != null) {
            ErrorReporter.debug("Launch", "PreloadFinishTask，依赖关系图V3:", taskContext.getTaskGraph().dump());
        }
        return ConcurrentFuture.completedFuture(null);
    }
}
