/*
 * Runs rendering work on one shared thread pool and lets callers either wait for a batch of
 * submitted tasks or run tasks strictly one after another. submit sends each Callable through a
 * completion service that wraps the pool and records its Future. waitingFinish then takes that
 * many completions and clears the record, so batches should not overlap. SerialExecutor keeps its
 * own queue and sends one task at a time straight to the same pool, not through the completion
 * service. In each method, if PatchProxy.isSupport returns true, the call goes to
 * PatchProxy.accessDispatch and the body is skipped.
 */
package com.dianping.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PicassoExecutor {
    // Core pool: one less than the CPU count, clamped to 2..4 threads;
    // a single-CPU device gets a single core thread
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT == 1 ? CPU_COUNT : Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * For example, 8 CPUs gives 17 threads at most, beside the 4 core threads.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final String PICASSO_EXECUTOR = "PicassoRenderExecutor";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bounded at 128; a ThreadPoolExecutor adds threads beyond the core size only once this queue
     * is full.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
    public static ThreadPoolExecutor RENDER_EXECUTOR;
    public static ExecutorCompletionService<Integer> COMPLETION_SERVICE;
    /**
     * Only its size is read, to tell waitingFinish how many completions to take.
     */
    private static List<Future<Integer>> results = new ArrayList<>();

    static {
        RENDER_EXECUTOR = Jarvis.newThreadPoolExecutor(PICASSO_EXECUTOR, CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue);
        COMPLETION_SERVICE = new ExecutorCompletionService<>(RENDER_EXECUTOR);
    }

    public static void submit(Callable<Integer> callable) {
        if (PatchProxy.isSupport(new Object[] { callable }, null, changeQuickRedirect, true, "06eaa0b6e808230372256152d43cd873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { callable }, null, changeQuickRedirect, true, "06eaa0b6e808230372256152d43cd873");
        } else {
            // Once the task ends, the completion service puts its Future in its own queue, where
            // waitingFinish takes it.
            Future<Integer> future = COMPLETION_SERVICE.submit(callable);
            results.add(future);
        }
    }

    public static void waitingFinish() {
        if (PatchProxy.isSupport(new Object[] {}, null, changeQuickRedirect, true, "2eb803026f72b94806788e514e2db240", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {}, null, changeQuickRedirect, true, "2eb803026f72b94806788e514e2db240");
        } else {
            if (results.size() == 0) {
                return;
            }
            // The count is fixed here, so the loop takes exactly as many completions as were
            // submitted before the call.
            int n = results.size();
            boolean interrupted = false;
            for (int i = 0; i < n; i++) {
                try {
                    // Blocks until some task finishes, in finish order, not submit order.
                    Future<Integer> res = COMPLETION_SERVICE.take();
                    // The Future is already done, so this does not block; a task failure comes
                    // back as ExecutionException, is printed, and still counts as one finished
                    // task.
                    res.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                    // Repeats this step so an interrupt does not lose a completion; the interrupt
                    // clears the flag, so the next take can block again.
                    i--;
                }
            }
            // Resets the count so the next batch starts from zero.
            results.clear();
            if (interrupted) {
                // Restores the interrupt only after all tasks are done, so the caller still sees
                // it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs tasks in the order given, at most one at a time.
     */
    public static class SerialExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ArrayDeque<Runnable> mTasks;
        /**
         * The wrapper handed to the pool last; null means no task is running or queued.
         */
        public Runnable mActive;

        public SerialExecutor() {
            if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, "af0da6741eba71f5aa1dbefb652131bf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, "af0da6741eba71f5aa1dbefb652131bf");
            } else {
                mTasks = new ArrayDeque<Runnable>();
            }
        }

        @Override
        public synchronized void execute(final Runnable r) {
            if (PatchProxy.isSupport(new Object[] { r }, this, changeQuickRedirect, false, "181045d9b6c388369b97a3488ee8ded6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { r }, this, changeQuickRedirect, false, "181045d9b6c388369b97a3488ee8ded6");
            } else {
                // The wrapper starts the next task in finally, so one task that throws does not
                // stall the tasks behind it.
                mTasks.offer(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, "d3ba801e50974644ecc472d85a3604bd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, "d3ba801e50974644ecc472d85a3604bd");
                        } else {
                            try {
                                r.run();
                            } finally {
                                scheduleNext();
                            }
                        }
                    }
                });
                // Starts a chain only when idle; otherwise the running wrapper picks this task up
                // when it ends.
                if (mActive == null) {
                    scheduleNext();
                }
            }
        }

        public synchronized void scheduleNext() {
            if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, "8c02cd14fd9342d0bb79ab00e9cf5df0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, "8c02cd14fd9342d0bb79ab00e9cf5df0");
            } else if ((mActive = mTasks.poll()) != null) {
                RENDER_EXECUTOR.execute(mActive);
            }
        }
    }

}
