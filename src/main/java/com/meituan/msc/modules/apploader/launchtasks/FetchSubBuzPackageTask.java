/*
 * Sub-business-package load task built on PackageLoadTask, taking its page path from
 * PathCheckTask's result in the same context, or null when that task is absent.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.modules.engine.AppEngine;

public class FetchSubBuzPackageTask extends PackageLoadTask {

    public FetchSubBuzPackageTask(@NonNull AppEngine engine, String pagePath) {
        super(engine, "FetchSubBuzPkgTask", pagePath);
    }

    @Override
    public String getPagePath(AovTaskContext ctx) {
        AovTaskNode pathCheckTaskAovTaskNode = ctx.getTask(PathCheckTask.class);
        if (pathCheckTaskAovTaskNode != null) {
            return ctx.getTaskResult((PathCheckTask) pathCheckTaskAovTaskNode);
        }
        return null;
    }
}
