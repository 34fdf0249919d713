/*
 * Runs synchronously in the launch task graph to raise the JS thread's priority through the
 * engine's ServiceEngineModule, logging an info entry first and yielding no result value.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovSyncTask;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.reporter.ErrorReporter;

public class JSThreadPriorityBoostTask2 extends AovSyncTask {
    private AppEngine engine;

    public JSThreadPriorityBoostTask2(AppEngine engine) {
        super("JSThreadPriorityBoost");
        this.engine = engine;
    }

    @Override
    public Object executeSync(AovTaskContext taskContext) {
        return bindBigCore(taskContext);
    }

    public Void bindBigCore(AovTaskContext taskContext) {
        ErrorReporter.info("QuickJsBindBigCoreTask", "executeTaskSync");
        ServiceEngineModule serviceEngine = engine.getModule(ServiceEngineModule.class);
        // An engine without a ServiceEngineModule leaves the priority unchanged, and the task
        // still completes with null.
        if (serviceEngine != null) {
            serviceEngine.boostJsThreadPriority();
        }
        return null;
    }
}
