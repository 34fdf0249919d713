/*
 * Chooses the page path the app will actually open and returns it as an already completed future.
 * It reads the resolved path from the SetLaunchPathTask in the same context, so that task must
 * have finished first. If the page config source does not contain that page, it falls back to the
 * path given at construction and then to the config's default path. The chosen path is recorded in
 * the engine's PrefetchDataStore, together with the prefetch type and the resolved launch path,
 * when that module exists.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.dataprefetch.PrefetchDataStore;
import com.meituan.msc.modules.update.PageConfigSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PathCheckTask extends AovTask<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppEngine engine;
    private int prefetchType;
    private String pagePath;
    /**
     * Page config source that answers containsPage and getDefaultPath for the path selection.
     */
    private PageConfigSource updateManager;

    @Override
    public ConcurrentFuture<String> execute(AovTaskContext aovTaskContext) {
        Object[] objArr = {aovTaskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf30c50781ea3de602a2a9053ba20c7a", 4611686018427387904L)) {
            return (ConcurrentFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf30c50781ea3de602a2a9053ba20c7a");
        }
        // When no SetLaunchPathTask is in the graph, launchPath is null and selection moves on
        // from it to pagePath.
        AovTaskNode launchPathNode = aovTaskContext.findTask(SetLaunchPathTask.class);
        String launchPath = launchPathNode != null ? aovTaskContext.getTaskResult((SetLaunchPathTask) launchPathNode) : null;
        // Precedence example: resolved path pages/a absent from the config and pagePath pages/b
        // present gives pages/b; when neither is present the default path is used.
        String path = this.updateManager.containsPage(launchPath) ? launchPath
                : this.updateManager.containsPage(this.pagePath) ? this.pagePath
                : this.updateManager.getDefaultPath();
        PrefetchDataStore prefetchDataStore = (PrefetchDataStore) this.engine.getModule(PrefetchDataStore.class);
        if (prefetchDataStore != null) {
            // Both the resolved launch path and the final choice are stored, so the store can
            // relate a requested path to the page actually opened.
            prefetchDataStore.insert(this.prefetchType, launchPath, path);
        }
        // The work is synchronous; the completed future only satisfies the AovTask return type.
        return ConcurrentFuture.completedFuture(path);
    }
    public PathCheckTask(AppEngine appEngine, int prefetchType, String pagePath, PageConfigSource pageConfigSource) {
        super("PathCheckTask");
        Object[] objArr = {appEngine, Integer.valueOf(prefetchType), pagePath, pageConfigSource};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95b123ca71863d7a82bd28c93486aa31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95b123ca71863d7a82bd28c93486aa31");
            return;
        }
        this.engine = appEngine;
        this.prefetchType = prefetchType;
        this.pagePath = pagePath;
        this.updateManager = pageConfigSource;
    }
}
