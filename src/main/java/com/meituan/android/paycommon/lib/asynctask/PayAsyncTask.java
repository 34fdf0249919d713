/*
 * Runs AsyncTaskBase tasks on an executor chosen per instance, which defaults to a shared bounded
 * pool. The pool keeps 5 core threads, then queues up to 10 tasks, then grows toward 128 threads
 * whose idle extras exit after one second. Beyond that, submissions go to the rejection handler.
 * Subclasses call startTask, which passes their parameters to executeOnExecutor with the stored
 * executor.
 */
package com.meituan.android.paycommon.lib.asynctask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PayAsyncTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Shared by every thread the pool makes, so names count up from #1 across the whole
        // process.
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        
        @Override
        public Thread newThread(Runnable r) {
            if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "82a622e992c3868d5b8b2023f29b62ad", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "82a622e992c3868d5b8b2023f29b62ad");
            }
            return new Thread(r, "ModernAsyncTask #" + this.threadNumber.getAndIncrement());
        }
    };
    /**
     * The bound of 10 matters: with an unbounded queue the pool would stay at its 5 core threads,
     * since extra threads start only when the queue is full.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    /**
     * Static, so it is shared by all instances built with the no-argument constructor.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory, new TaskRejectionHandler());
    /**
     * Runs the tasks it is given one at a time, in submission order, on a single thread.
     */
    public static final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
    private Executor executor;
    
 public static class TaskRejectionHandler implements RejectedExecutionHandler {
     public static ChangeQuickRedirect changeQuickRedirect;
     
        private TaskRejectionHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (PatchProxy.isSupport(new Object[]{r, executor}, this, changeQuickRedirect, false, "c493bafbbbfe9598714206c40e2dd148", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{r, executor}, this, changeQuickRedirect, false, "c493bafbbbfe9598714206c40e2dd148");
                return;
            }
            // Delegates the handling of each rejected task to runTask.
            runTask(r);
        }
    }
    
    // rejected tasks are dropped
    public static void runTask(Runnable r) {
    }
    
    public PayAsyncTask() {
        // Delegates to the executor constructor, so instances default to the shared pool.
        this(threadPoolExecutor);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c234a4b8ed96fb67bc06821845d90662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c234a4b8ed96fb67bc06821845d90662");
        }
    }
    
    /**
     * Lets a caller pick the executor, for example singleThreadExecutor for serial runs.
     */
    public PayAsyncTask(Executor executor) {
        if (PatchProxy.isSupport(new Object[]{executor}, this, changeQuickRedirect, false, "17c3599f1c7a47aa414cc7155d379814", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{executor}, this, changeQuickRedirect, false, "17c3599f1c7a47aa414cc7155d379814");
        } else {
            this.executor = executor;
        }
    }
    
    public void startTask(Params... p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, "8588121e3732463a59382631a7591d1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, "8588121e3732463a59382631a7591d1b");
        } else {
            // Each call submits with the executor fixed at construction, not a global default.
            executeOnExecutor(executor, p);
        }
    }
}
