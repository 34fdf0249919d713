/*
 * Holds the shared executors for background work: a bounded ThreadPoolExecutor and a
 * SerialExecutor that feeds tasks to it one at a time. All their threads come from threadFactory,
 * which names them from one shared counter. The pool's rejection handler checks whether the caller
 * holds the serial executor's lock to decide if a rejected task gets a thread of its own. Each
 * method and constructor first lets PatchProxy take the call through accessDispatch.
 */
package com.sankuai.meituan.multiprocess.thread;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 1, so the first thread is named MPThread #1; shared by every thread the factory
     * makes.
     */
    private static final AtomicInteger threadNumber = new AtomicInteger(1);

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * For example, 4 available processors give at most 9 pool threads.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Object[] objects = new Object[]{r};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "35821418975eecc840e5f9c2982329eb", 4611686018427387904L)) {
                return (Thread)PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "35821418975eecc840e5f9c2982329eb");
            } else {
                // getAndIncrement is atomic, so threads created concurrently still get distinct
                // numbers.
                Thread result = new Thread(r, "MPThread #" + ThreadPools.getThreadNumber().getAndIncrement());
                result.setPriority(5);
                return result;
            }
        }
    };

    static {
        // One core thread takes work until 256 tasks are waiting; only then do extra threads
        // start, up to MAX_POOL_SIZE, and beyond that new tasks are dropped silently with no
        // exception, except serialExecutor tasks, which then get a thread of their own.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, MAX_POOL_SIZE, 90L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256), threadFactory, new ThreadPoolExecutor.DiscardPolicy() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        // Only scheduleNext submits while holding the serial lock; dropping its
                        // task would leave the serial chain waiting forever.
                        if (Thread.holdsLock(serialExecutor)) {
                            // This thread is started directly and is not a pool worker, so it does
                            // not count against MAX_POOL_SIZE.
                            threadFactory.newThread(r).start();
                        }
                    }
                });
        // Lets even the single core thread end after 90 idle seconds, so an idle process keeps no
        // pool threads.
        pool.allowCoreThreadTimeOut(true);
        threadPool = pool;
        serialExecutor = new SerialExecutor();
    }

    public static final Executor threadPool;
    public static final Executor serialExecutor;


    private ThreadPoolExecutor pool;

    public ThreadPools() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "bd65e807581e66f9d023297f5f979331", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "bd65e807581e66f9d023297f5f979331");
        } else {
            // No core threads and a 60 second keep-alive; its queue has no bound.
            pool = new ThreadPoolExecutor(0, MAX_POOL_SIZE,
                    60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    threadFactory, new ThreadPoolExecutor.DiscardPolicy());

        }
    }

    /**
     * Runs submitted tasks one at a time, in submission order, on {@link #threadPool}.
     */
    public static class SerialExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Pending wrapped tasks in submission order; ArrayDeque is not thread-safe, so it is
         * touched only inside the synchronized methods.
         */
        public ArrayDeque<Runnable> tasks;
        /**
         * The wrapper currently handed to threadPool, or null when nothing is queued there or
         * running.
         */
        public Runnable active;

        /**
         * Private, so only code inside ThreadPools can create one.
         */
        private SerialExecutor() {
            Object[] objects = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8139f676c8830f634bc3f34d96dfe66c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8139f676c8830f634bc3f34d96dfe66c");
            } else {
                tasks = new ArrayDeque<>();
            }
        }

        @Override
        public synchronized void execute(final Runnable runnable) {
            Object[] objects = new Object[]{runnable};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f7013727aab6402b5a3868fc36fc0909", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f7013727aab6402b5a3868fc36fc0909");
            } else {
                // The wrapper calls scheduleNext in finally, so the next task starts even if this
                // one throws; the exception still reaches the pool thread.
                tasks.offer(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objects = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cfa69a47955cd820dfafaf47f19ba975", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "cfa69a47955cd820dfafaf47f19ba975");
                        } else {
                            try {
                                runnable.run();
                            } finally {
                                scheduleNext();
                            }
                        }

                    }
                });
                // Trace: A submitted while idle finds active null and starts at once; B submitted
                // during A only waits in tasks; when A ends, its finally polls B.
                if (active == null) {
                    scheduleNext();
                }
            }
        }

        public synchronized void scheduleNext() {
            Object[] objects = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "6887827262b221c5c5e57571431f305a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "6887827262b221c5c5e57571431f305a");
            } else if ((active = tasks.poll()) != null) {
                // Only submits while holding the lock; the task runs later on a pool thread
                // without the lock.
                threadPool.execute(active);
            }
        }
    }

    /**
     * Exposes the live counter, so any getAndIncrement by a caller also shifts later MPThread
     * names.
     */
    public static AtomicInteger getThreadNumber() {
        return threadNumber;
    }
}
