/*
 * Business-package load task built on PackageLoadTask, taking its page path from the result of
 * SetLaunchPathTask in the same task context; the two constructors differ only in passing
 * waitForTimeout.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.modules.engine.AppEngine;

public class FetchBuzPackageTask extends PackageLoadTask {

    public FetchBuzPackageTask(@NonNull AppEngine engine, String pagePath) {
        super(engine, "FetchBuzPkgTask", pagePath);
    }

    public FetchBuzPackageTask(@NonNull AppEngine engine, String pagePath, long waitForTimeout) {
        super(engine, "FetchBuzPkgTask", pagePath, waitForTimeout);
    }

    @Override
    public String getPagePath(AovTaskContext ctx) {
        // Without a SetLaunchPathTask in the context, the page path is null.
        AovTaskNode setLaunchPathTaskAovTaskNode = ctx.getTask(SetLaunchPathTask.class);
        if (setLaunchPathTaskAovTaskNode != null) {
            return ctx.getTaskResult((SetLaunchPathTask) setLaunchPathTaskAovTaskNode);
        }
        return null;
    }
}
