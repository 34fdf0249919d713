/*
 * Provides threads in three forms: a process-wide pool (THREAD_POOL_EXECUTOR), a process-wide
 * serial lane on top of that pool (SERIAL_EXECUTOR), and a private pool for each MCExecutor
 * instance. All three take their threads from sThreadFactory, which names each one MCThread-N from
 * a single shared counter. SerialExecutor chains tasks so that each finished task submits the next
 * one to the shared pool, keeping at most one of its tasks there at a time. The instance methods
 * execute, destory and reset act only on the private pool.
 */
package com.meituan.doraemon.api.thread;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MCExecutor
 * 默认的线程池对象
 */
public class MCExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every thread the factory creates, across all pools, so names run MCThread-1,
     * MCThread-2 and so on for the whole process; getAndIncrement keeps them distinct when threads
     * are created concurrently.
     */
    private static final AtomicInteger mCount = new AtomicInteger(1);

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Upper thread bound for both pools: with 8 processors it is 8 * 2 + 1 = 17, and with 1
     * processor it is 3.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Idle timeout for the shared pool; the per-instance pool uses the 60-second value below.
     */
    private static final int KEEP_ALIVE_LONG_SECONDS = 90;
    private static final int KEEP_ALIVE_SECONDS = 60;

    /**
     * Used by the shared pool, by each instance pool and by MCThreadUtil, so all their threads
     * follow the same naming and priority.
     */
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Thread newThread(@NonNull Runnable r) {
            if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "943ee9b670d885dc4514933e30af3153", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "943ee9b670d885dc4514933e30af3153");
            }
            Thread thread = Jarvis.newThread("MCThread-" + mCount.getAndIncrement(), r);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };

    /**
     * Shared pool behind MCThreadUtil.execute and SERIAL_EXECUTOR. Its queue holds 256 tasks.
     * Under ThreadPoolExecutor rules, once that queue is full and the maximum number of threads is
     * busy, DiscardPolicy drops new tasks with no exception or callback.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        // 单个核心线程，空闲超时后也会回收
        ThreadPoolExecutor executor = Jarvis.newThreadPoolExecutor("MCExecutor-ThreadPoolExecutor", 1, MCExecutor.MAXIMUM_POOL_SIZE, MCExecutor.KEEP_ALIVE_LONG_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256), MCExecutor.sThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
        executor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = executor;
    }

    /**
     * Private pool of this instance, created in the constructor; it is the only pool that execute,
     * destory and reset touch.
     */
    private ThreadPoolExecutor mExecutor;

    /**
     * Runs submitted tasks one at a time, in submission order, on THREAD_POOL_EXECUTOR threads;
     * both methods synchronize on the instance, which guards mTasks and mActive.
     */
    public static class SerialExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Pending wrapped tasks, in FIFO order.
         */
        public ArrayDeque<Runnable> mTasks;
        /**
         * Wrapped task currently handed to the shared pool, or null when the lane is idle; execute
         * starts the chain only when this is null.
         */
        public Runnable mActive;

        private SerialExecutor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfb4acf444bc5c64c7bce23ed35fd1a8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfb4acf444bc5c64c7bce23ed35fd1a8");
                return;
            }
            mTasks = new ArrayDeque<Runnable>();
        }

        synchronized public void execute(final Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "447e3f796bcd966e672a235eb50ace40", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "447e3f796bcd966e672a235eb50ace40");
                return;
            }
            // Each task is wrapped so that, once it ends, whether normally or by throwing, the
            // finally block hands the next queued task to the pool.
            mTasks.offer(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4745efc647601534d829180ad075f77", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4745efc647601534d829180ad075f77");
                        return;
                    }
                    try {
                        runnable.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Example: execute(A) on an idle lane queues A and, because mActive is null, submits
            // it at once. execute(B) while A runs only queues B. When A finishes, its wrapper's
            // scheduleNext submits B.
            if (mActive == null) {
                scheduleNext();
            }
        }

        synchronized public void scheduleNext() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9ce640557b1276dd383f58bdaf7ff78", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9ce640557b1276dd383f58bdaf7ff78");
                return;
            }
            // Polling an empty queue sets mActive to null, which marks the lane idle so the next
            // execute restarts it.
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    /**
     * One lane for the whole process, used by MCThreadUtil.serialExecute; its ordering holds
     * across all callers.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    public MCExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75cddb4673ed33f0d2d736af65fd5ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75cddb4673ed33f0d2d736af65fd5ae7");
            return;
        }
        // The queue has no bound, so under ThreadPoolExecutor rules DiscardPolicy drops tasks only
        // after destory has shut the pool down.
        mExecutor = Jarvis.newThreadPoolExecutor("MCExecutor", 0, MCExecutor.MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), MCExecutor.sThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
    }

    public void execute(@NonNull Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "18f516e29eb7d003b711045b9aa290c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "18f516e29eb7d003b711045b9aa290c6");
            return;
        }
        mExecutor.execute(runnable);
    }

    public void destory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc6c535c91425853fb2d380b736dc1b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc6c535c91425853fb2d380b736dc1b2");
            return;
        }
        // Removes queued tasks and attempts to interrupt running ones. A shut-down
        // ThreadPoolExecutor cannot be restarted, so this instance discards every later execute.
        mExecutor.shutdownNow();
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "960a694556704dc722fa40c5d6128564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "960a694556704dc722fa40c5d6128564");
            return;
        }
        // purge removes from the queue only those tasks that are cancelled Futures; the pool stays
        // running and other queued tasks remain.
        mExecutor.purge();
    }
}
