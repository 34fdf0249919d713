/*
 * Exposes one shared RxJava Scheduler backed by a thread pool, so work subscribed on it runs on
 * these pooled threads.
 */
package com.dianping.nvnetwork.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class NvScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero core threads, at most 20, a 30-second idle timeout; the SynchronousQueue holds no
     * tasks, so each task needs a free or new thread.
     */
    private static ThreadPoolExecutor executor = Jarvis.newThreadPoolExecutor("nv_scheduler_",
            0, 20, 30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    public final static Scheduler scheduler = Schedulers.from(executor);
}
