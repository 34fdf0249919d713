/*
 * Once AppInfoTask has produced app info, clears and then flushes the engine's PrefetchDataStore
 * on a background executor and completes at once with null; with no app info or no store it does
 * nothing.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.dataprefetch.PrefetchDataStore;
import com.meituan.msc.modules.update.bean.AppInfo;

public class FetchConfigPackageTask extends AovTask<Void> {

    public AppEngine engine;

    public FetchConfigPackageTask(@NonNull AppEngine engine) {
        super("FetchConfigPkgTask");
        this.engine = engine;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext ctx) {
        AovTaskNode<?> appInfoTaskAovTaskNode = ctx.getTask(AppInfoTask.class);
        // Null both when no AppInfoTask is in the context and when it yielded no result.
        AppInfo appInfo = appInfoTaskAovTaskNode != null ? (AppInfo) ctx.getTaskResult((AppInfoTask) appInfoTaskAovTaskNode) : null;
        if (appInfo == null) {
            return ConcurrentFuture.completedFuture(null);
        }

        final PrefetchDataStore store = engine.getModule(PrefetchDataStore.class);
        if (store == null) {
            return ConcurrentFuture.completedFuture(null);
        }
        // The returned future is already complete, so dependent tasks never wait for the clear and
        // flush; clear runs before flush in the same runnable.
        MSCExecutors.submit(new Runnable() {
            @Override
            public void run() {
                store.clear();
                store.flush();
            }
        });
        return ConcurrentFuture.completedFuture(null);
    }
}
