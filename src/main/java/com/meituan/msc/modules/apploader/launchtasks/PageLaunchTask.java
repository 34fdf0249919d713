/*
 * Base launch step for a page. execute checks that the hosting container still exists and that its
 * activity is neither finishing nor destroyed, and only then calls launchPage. Each failed check
 * yields an already completed future holding null instead of a launch. The trace started in
 * onStart and ended in onFinish is keyed by priority.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.page.render.PageRenderParams;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.lang.ref.WeakReference;

public class PageLaunchTask extends AovTask<PageRenderParams> {

    /**
     * Held weakly so a pending task does not keep a closed host in memory.
     */
    protected WeakReference<PageHost> containerRef;
    /**
     * Also serves as the trace key; it stays 0 unless setPriority runs before onStart.
     */
    protected int priority;
    /**
     * Volatile so a deactivate call on one thread is seen by isActive on another.
     */
    private volatile boolean active;

    public PageLaunchTask(String taskName, PageHost pageHost) {
        super(taskName);
        this.active = true;
        this.containerRef = new WeakReference<>(pageHost);
    }

    @Override
    public ConcurrentFuture<PageRenderParams> execute(AovTaskContext context) {
        if (context != null && context.getDependencyGraph() != null) {
            ErrorReporter.debug("Launch", "launchPage，依赖关系图V2:", context.getDependencyGraph().dumpFor(this));
        }
        if (containerRef == null) {// 还没设置ContainerRef就调用，直接返回空
            return ConcurrentFuture.completedFuture(null);
        }

        final PageHost currentContainer = containerRef.get();
        if (currentContainer == null) {// containerRef对应的Container已经销毁，直接返回空
            return ConcurrentFuture.completedFuture(null);
        }

        if (currentContainer.getActivity().isFinishing()
                || currentContainer.getActivity().isDestroyed()) {
            return ConcurrentFuture.completedFuture(null);
        }

        return launchPage(currentContainer, context);
    }

    /**
     * Reached only through execute once the host and activity checks pass; in this class it
     * returns null.
     */
    public ConcurrentFuture<PageRenderParams> launchPage(@NonNull PageHost currentContainer, AovTaskContext context) {
        return null;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void onStart(AovTaskContext context) {
        super.onStart(context);
        traceStart(context, priority);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        traceEnd(priority);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void deactivate() {
        active = false;
    }
}
