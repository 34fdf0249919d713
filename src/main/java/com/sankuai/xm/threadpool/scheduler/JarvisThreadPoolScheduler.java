/*
 * Adapts the ThreadPoolScheduler contract to the Jarvis executor factory: each pool, single-thread
 * executor, cached pool or thread is built by Jarvis under a group or thread name derived from a
 * module string by the inherited getGroupName and getThreadName helpers. When a caller supplies no
 * ThreadFactory, the Jarvis overload without a factory is chosen. Delayed work for the UI goes
 * through one Handler bound to the main looper, created in the constructor. A shared instance is
 * reachable through a lazily created singleton, though the public constructor also allows separate
 * instances.
 */
package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.xm.threadpool.ThreadPoolScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * jarvis 线程池调度封装实现类
 */
public class JarvisThreadPoolScheduler extends ThreadPoolScheduler {

    /**
     * Each method below first asks PatchProxy whether a redirect is registered for it; if so the
     * call is handed to PatchProxy.accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //主线程的Handler
    private Handler mainHandler;
    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed scheduler, not a partly initialised one.
     */
    private static volatile JarvisThreadPoolScheduler instance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside it stops two racing threads from both creating one.
     */
    public static JarvisThreadPoolScheduler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (JarvisThreadPoolScheduler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        if (instance == null) {
            synchronized (JarvisThreadPoolScheduler.class) {
                if (instance == null) {
                    instance = new JarvisThreadPoolScheduler();
                }
            }
        }
        return instance;
    }

    public JarvisThreadPoolScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Bound to the main looper, so runnables posted here run on the main thread whatever
        // thread posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getGroupNameByMode(int threadMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(threadMode)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(threadMode)}, this, changeQuickRedirect, false, "");
        }
        // Two steps: the mode is first turned into a module name, and that module name is then
        // turned into a group name.
        return getGroupName(getModuleName(threadMode));
    }

    @Override
    public ScheduledExecutorService newScheduledThreadPool(String module, int corePoolSize, ThreadFactory threadFactory) {
        if (PatchProxy.isSupport(new Object[]{module, new Integer(corePoolSize), threadFactory}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{module, new Integer(corePoolSize), threadFactory}, this, changeQuickRedirect, false, "");
        }
        String group = getGroupName(module);
        // A null threadFactory selects the two-argument Jarvis overload; otherwise the factory is
        // passed through.
        return threadFactory == null ? Jarvis.newScheduledThreadPool(group, corePoolSize) : Jarvis.newScheduledThreadPool(group, corePoolSize, threadFactory);
    }

    @Override
    public void postDelayedOnMainThread(Runnable r, long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{r, new Long(delayMillis)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{r, new Long(delayMillis)}, this, changeQuickRedirect, false, "");
            return;
        }
        // The runnable runs on the main thread after at least delayMillis.
        mainHandler.postDelayed(r, delayMillis);
    }

    @Override
    public ScheduledExecutorService getDefaultScheduledExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // Builds a new pool with 4 core threads on every call rather than reusing one, so callers
        // that call this repeatedly get separate executors.
        return newScheduledThreadPool("", 4, null);
    }

    @Override
    public Thread newThread(String module, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{module, runnable}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{module, runnable}, this, changeQuickRedirect, false, "");
        }
        // The thread name is derived from the module through getThreadName.
        return Jarvis.newThread(getThreadName(module), runnable);
    }

    @Override
    public void setThreadPriority(int priority) {
        if (PatchProxy.isSupport(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, "");
            return;
        }
        // 限制在 Android 线程优先级范围 [-20, 19] 内
        if (priority < -20) {
            priority = -20;
        } else if (priority > 19) {
            priority = 19;
        }
        android.os.Process.setThreadPriority(priority);
    }

    public ExecutorService newSingleThreadExecutor(String module, ThreadFactory threadFactory) {
        if (PatchProxy.isSupport(new Object[]{module, threadFactory}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{module, threadFactory}, this, changeQuickRedirect, false, "");
        }
        String group = getGroupName(module);
        // Same rule as the scheduled pool: a null factory selects the overload that takes only the
        // group name.
        return threadFactory == null ? Jarvis.newSingleThreadExecutor(group) : Jarvis.newSingleThreadExecutor(group, threadFactory);
    }

    public ExecutorService newCachedThreadPool(String module, ThreadFactory threadFactory) {
        if (PatchProxy.isSupport(new Object[]{module, threadFactory}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{module, threadFactory}, this, changeQuickRedirect, false, "");
        }
        String group = getGroupName(module);
        // A null factory selects the single-argument overload; otherwise the caller's factory is
        // used.
        return threadFactory == null ? Jarvis.newCachedThreadPool(group) : Jarvis.newCachedThreadPool(group, threadFactory);
    }
}
