/*
 * Launch task that asks the engine's CSS pre-parse manager to pre-parse styles for the page the
 * app will open first, passing through the mode given at construction. The target path comes from
 * PathCheckTask, else SetLaunchPathTask, else the entry page in the AppInfoTask result. It is
 * normalised with PathUtils.stripQuery before use. The future is completed immediately, whether or
 * not the manager exists or is enabled.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.update.bean.PackageInfo;

public class PreParseCssTask extends AovTask<Void> {
    private static final String TAG = "PreParseCssTask";
    @NonNull
    private AppEngine engine;
    /**
     * Opaque value handed unchanged to ICssPreParseManager.preParseCss.
     */
    private int mode;

    public PreParseCssTask(@NonNull AppEngine appEngine, int mode) {
        super("PreParseCssTask");
        this.engine = appEngine;
        this.mode = mode;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext taskContext) {
        ConcurrentFuture<Void> result = new ConcurrentFuture<>();
        ICssPreParseManager cssManager = engine.getCssPreParseManager();
        if (cssManager != null && cssManager.isEnabled()) {
            String targetPath = findTargetPath(taskContext);
            // Records whether the entry-page fallback supplied the path; it is only used in the
            // debug log.
            boolean fixed = false;
            // Fall back to the entry page of the app info when no launch path is known
            if (TextUtils.isEmpty(targetPath)) {
                AovTaskNode<?> taskNode = taskContext.getTask(AppInfoTask.class);
                if (taskNode != null) {
                    PackageInfo appInfo = taskContext.getResult((AppInfoTask) taskNode);
                    if (appInfo != null) {
                        targetPath = appInfo.getEntryPagePath();
                        fixed = true;
                    }
                }
            }
            Log.d(TAG, "executeTaskAsync() called with: targetPath = [" + targetPath + "], fixed = [" + fixed + "]");

            cssManager.preParseCss(PathUtils.stripQuery(targetPath), mode);
        }

        result.complete(null);
        return result;
    }

    public String findTargetPath(AovTaskContext taskContext) {
        AovTaskNode<?> node = taskContext.getTask(PathCheckTask.class);
        // PathCheckTask takes precedence; SetLaunchPathTask is consulted only when the context has
        // no PathCheckTask node.
        if (node == null) {
            node = taskContext.getTask(SetLaunchPathTask.class);
        }

        if (node == null) {
            return null;
        } else {
            // The node's result is cast to String, so whichever task is found must produce the
            // path as a String.
            return (String) taskContext.getResult(node);
        }
    }
}
