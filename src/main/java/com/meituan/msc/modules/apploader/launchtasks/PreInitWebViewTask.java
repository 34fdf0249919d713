/*
 * Launch task that warms up a renderer for the launch page when that page renders with WebView. It
 * reads the path produced by PathCheckTask from the shared task context and normalises it with
 * PathUtils.stripQuery. It then asks the renderer manager to prepare a renderer for that single
 * path, and otherwise only logs. The returned future is already complete, so dependent tasks are
 * not held up by renderer preparation.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class PreInitWebViewTask extends AovTask<Void> {
    private AppEngine engine;
    private String logTag;

    public PreInitWebViewTask(@NonNull AppEngine engine) {
        super("PreInitWebViewTask");
        // The hash suffix keeps log lines from separate task instances apart.
        this.logTag = "RenderPreloadResourceTask@" + Integer.toHexString(this.hashCode());
        this.engine = engine;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext taskContext) {
        AovTaskNode<?> pathCheckNode = taskContext.getTask(PathCheckTask.class);
        // With no PathCheckTask in the context the path stays null and falls into the logging
        // branch.
        String path = pathCheckNode != null ? taskContext.getResult((PathCheckTask) pathCheckNode) : null;
        path = PathUtils.stripQuery(path);
        if (!TextUtils.isEmpty(path) && DisplayUtils.isWebViewRender(engine, path)) {
            List<String> prepareRenderPaths = new ArrayList<>();
            prepareRenderPaths.add(path);
            engine.getRendererManager().prepareRenderers(MSCEnvHelper.getContext(), prepareRenderPaths, null, false);
        } else {
            ErrorReporter.info(logTag, "path empty or isNativeRender");
        }
        ConcurrentFuture<Void> result = new ConcurrentFuture<>();
        result.complete(null);
        return result;
    }
}
