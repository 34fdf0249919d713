/*
 * Launch task that sends onPageStart to a WebView renderer ahead of time for the launch page. It
 * needs both the AppInfoTask and PathCheckTask nodes in the shared context. The path comes from
 * PathCheckTask or falls back to the package's entry page. Each early exit returns an already
 * completed null future, so a missing input simply ends the task.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.AbstractRenderer;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfo;

public class PreSendOnPageStartTask extends AovTask<Void> {
    private AppEngine engine;

    public PreSendOnPageStartTask(AppEngine appEngine) {
        super("PreSendOnPageStart");
        this.engine = appEngine;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext taskContext) {
        AovTaskNode<?> appInfoNode = taskContext.findTask(AppInfoTask.class, false);
        if (appInfoNode == null) {
            return ConcurrentFuture.completedFuture(null);
        }
        PackageInfo packageInfo = taskContext.getResult((AppInfoTask) appInfoNode);
        AovTaskNode<?> pathCheck = taskContext.getTask(PathCheckTask.class);
        if (pathCheck == null) {
            return ConcurrentFuture.completedFuture(null);
        }

        String originPath = taskContext.getResult((PathCheckTask) pathCheck);
        // The entry page is used only when PathCheckTask yielded no path and the AppInfoTask
        // result is non-null.
        if (TextUtils.isEmpty(originPath) && packageInfo != null) {
            originPath = packageInfo.getEntryPagePath();
        }
        if (TextUtils.isEmpty(originPath)) {
            return ConcurrentFuture.completedFuture(null);
        }
        String path = PathUtils.stripQuery(originPath);
        // When this config switch is on, UpdateManager must report the WEBVIEW render phase for
        // the page, and a missing UpdateManager also skips the pre-send.
        if (MSCHornRollbackConfig.checkRendererTypeBeforePreSend()) {
            UpdateManager updateManager = engine.getUpdateManager();
            if (updateManager == null || updateManager.getRenderPhase(path) != PageRenderPhase.WEBVIEW) {
                return ConcurrentFuture.completedFuture(null);
            }
        }
        // The renderer is looked up by the normalised path, while sendOnPageStart below receives
        // the unnormalised originPath.
        AbstractRenderer renderer = engine.getRendererManager().getRenderer(path);
        if (renderer instanceof MSCWebViewRenderer) {
            MSCWebViewRenderer mscWebViewRenderer = (MSCWebViewRenderer) renderer;
            if (mscWebViewRenderer.preSendEnabled) {
                // A preloaded engine's renderer is reset with prepareForReuse before the early
                // onPageStart.
                if (engine.preloaded) {
                    mscWebViewRenderer.prepareForReuse();
                }
                mscWebViewRenderer.sendOnPageStart(originPath, true);
            }
        }
        return ConcurrentFuture.completedFuture(null);
    }
}
