/*
 * Supplies one shared background executor that ReportCache uses to move report storage and
 * flushing off the calling thread. The instance is built lazily through ExecutorHolder, and the
 * shared factory names each thread it creates with a rising counter. Submission failures are
 * caught inside execute, so callers never see them.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ExecutorService executor;

    /**
     * Static, so one counter serves every thread this factory makes; getAndIncrement starts at 1,
     * giving names "Skyeye Runnable #1", "#2" and so on.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        public ChangeQuickRedirect changeQuickRedirect;
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(final Runnable runnable) {
            // When PatchProxy reports support, accessDispatch supplies the thread and the local
            // construction below is skipped.
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "027df31f020bad7889f1ba5b2960ca1d", 4611686018427387904L)) {
                return (Thread) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "027df31f020bad7889f1ba5b2960ca1d");
            }
            return new Thread(runnable, "Skyeye Runnable #" + this.threadCounter.getAndIncrement());
        }
    };

    private CacheExecutor() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "8c478e7b24b23fa4b7929566f29c7c6c", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8c478e7b24b23fa4b7929566f29c7c6c");
            return;
        }
        this.executor = Jarvis.newSingleThreadExecutor("Skyeye-CacheWorkHandler", threadFactory);
    }

    /**
     * The JVM initializes ExecutorHolder on first access, so the private constructor runs once,
     * without explicit locking, on the first call here.
     */
    public static CacheExecutor getInstance() {
        return ExecutorHolder.instance;
    }

    public void execute(Runnable runnable) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{runnable}, this,
                changeQuickRedirect, false, "aac79b5889dfdc2ef5bce58a1057fd90", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false,
                    "aac79b5889dfdc2ef5bce58a1057fd90");
            return;
        }
        // Any exception from submission, such as a rejection, is caught and discarded; the task
        // then never runs and the caller is not told.
        try {
            this.executor.execute(runnable);
        } catch (Exception e) {
        }
    }

    public static class ExecutorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static CacheExecutor instance = new CacheExecutor();
    }
}
