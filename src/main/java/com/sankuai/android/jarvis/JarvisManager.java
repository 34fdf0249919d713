/*
 * Installs, through init, an ExecutorProvider on Jarvis whose executors run either on one shared
 * executor supplied by the JarvisConfig or on ordinary JDK executors. For each named pool,
 * config.isThreadShareEnable(name) picks the path. When it is true, the pool gets a
 * ThreadFactoryProxy whose worker "threads" are not started as real threads but submitted as tasks
 * to the shared executor, and its core workers time out after 10 ms. createExecutor and
 * createSerialExecutor wrap the shared executor directly, the latter running one task at a time in
 * submission order. Most methods first ask PatchProxy whether a replacement is registered on their
 * changeQuickRedirect field and, if so, hand the call to accessDispatch and skip their own body.
 */
package com.sankuai.android.jarvis;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class JarvisManager {
    /**
     * Stays null unless assigned elsewhere; it is the lookup key each patch check below passes to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call builds a new provider, which calls config.onCreateSharedThreadPoolExecutor once.
     * config is captured, and isThreadShareEnable is asked again on every create call, so its
     * answer at creation time decides each pool's path.
     */
    public static void init(@NonNull JarvisConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Passes the arguments, the target (null here because the method is static) and a static
        // flag; when PatchProxy reports a registered replacement the call is dispatched and the
        // body below is skipped. The same pattern opens most methods in this file.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1a78bae2e2d449625d4395f185056dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1a78bae2e2d449625d4395f185056dcf");
            return;
        }
        Jarvis.setExecutorProvider(new ExecutorProvider() {
            public ChangeQuickRedirect changeQuickRedirect;
            // The initializer runs once, when the provider is constructed, so every executor and
            // shared pool this provider hands out feeds the same underlying executor.
            public final Executor sharedExecutor = config.onCreateSharedThreadPoolExecutor();

            @Override // com.sankuai.android.jarvis.ExecutorProvider
            public Executor createExecutor() {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "5e68e98625aa0f837471cc197e1e06aa", 4611686018427387904L)) {
                    return (Executor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "5e68e98625aa0f837471cc197e1e06aa");
                }
                // Each call returns a new wrapper, but all wrappers forward to the same shared
                // executor; because the wrapper is only an Executor, callers cannot reach the
                // shared instance's other methods through it.
                return new DelegatingExecutor(this.sharedExecutor);
            }

            @Override // com.sankuai.android.jarvis.ExecutorProvider
            public Executor createSerialExecutor() {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "d9943b518fa31afdf13103905ef49832", 4611686018427387904L)) {
                    return (Executor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "d9943b518fa31afdf13103905ef49832");
                }
                // Each serial executor has its own queue, so ordering holds only within one
                // instance; tasks from two serial executors can still interleave on the shared
                // executor.
                return new SerialExecutor(this.sharedExecutor);
            }

            @Override // com.sankuai.android.jarvis.ExecutorProvider
            public Thread createThread(String str, Runnable runnable) {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{str, runnable}, this, changeQuickRedirect3, false, "86b97c3b33d6b5eed7e12a53b7287b74", 4611686018427387904L)) {
                    return (Thread) PatchProxy.accessDispatch(new Object[]{str, runnable}, this, changeQuickRedirect3, false, "86b97c3b33d6b5eed7e12a53b7287b74");
                }
                // Ignores the config: the thread is a plain named thread and never runs on the
                // shared executor.
                return new Thread(runnable, str);
            }

            @Override // com.sankuai.android.jarvis.ExecutorProvider
            public ExecutorService createSingleThreadExecutor(String str, ThreadFactory threadFactory) {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{str, threadFactory}, this, changeQuickRedirect3, false, "7465e088b5cbc8bb884deda5e76b584a", 4611686018427387904L)) {
                    return (ExecutorService) PatchProxy.accessDispatch(new Object[]{str, threadFactory}, this, changeQuickRedirect3, false, "7465e088b5cbc8bb884deda5e76b584a");
                }
                // Shared path: one core and one maximum worker, an unbounded queue and a 10 ms
                // keep-alive, so the single worker leaves the shared executor 10 ms after the
                // queue empties and the next submit starts a new one. The threadFactory argument
                // is not used on this path.
                if (config.isThreadShareEnable(str)) {
                    return new SharedThreadPoolExecutor(1, 1, 10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ThreadFactoryProxy(str, this.sharedExecutor), new TaskRejectionHandler());
                }
                // Without a caller factory, threads are named from str by
                // Jarvis.ThreadFactoryImpl.
                if (threadFactory == null) {
                    threadFactory = new Jarvis.ThreadFactoryImpl(str);
                }
                return Executors.newSingleThreadExecutor(threadFactory);
            }

            @Override // com.sankuai.android.jarvis.ExecutorProvider
            public ScheduledExecutorService createScheduledExecutor(String str, int i, ThreadFactory threadFactory) {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{str, new Integer(i), threadFactory}, this, changeQuickRedirect3, false, "ce578769b553c4adcf77506b7c7f097e", 4611686018427387904L)) {
                    return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{str, new Integer(i), threadFactory}, this, changeQuickRedirect3, false, "ce578769b553c4adcf77506b7c7f097e");
                }
                // Shared path with i core workers; SharedScheduledExecutor fixes the keep-alive at
                // 10 ms and lets core workers time out, so idle workers release their
                // shared-executor tasks.
                if (config.isThreadShareEnable(str)) {
                    return new SharedScheduledExecutor(i, new ThreadFactoryProxy(str, this.sharedExecutor), new TaskRejectionHandler());
                }
                if (threadFactory == null) {
                    threadFactory = new Jarvis.ThreadFactoryImpl(str);
                }
                // Non-shared path: a standard scheduled pool of i core threads whose core threads
                // do not time out by default.
                return Executors.newScheduledThreadPool(i, threadFactory);
            }

            @Override // com.sankuai.android.jarvis.ExecutorProvider
            public ScheduledExecutorService createSingleThreadScheduledExecutor(String str, ThreadFactory threadFactory) {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{str, threadFactory}, this, changeQuickRedirect3, false, "d33a7a3f66b7fb7fc7cdd3bd719e6aa5", 4611686018427387904L)) {
                    return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[]{str, threadFactory}, this, changeQuickRedirect3, false, "d33a7a3f66b7fb7fc7cdd3bd719e6aa5");
                }
                // Same as the multi-worker scheduled case with one core worker.
                if (config.isThreadShareEnable(str)) {
                    return new SharedScheduledExecutor(1, new ThreadFactoryProxy(str, this.sharedExecutor), new TaskRejectionHandler());
                }
                if (threadFactory == null) {
                    threadFactory = new Jarvis.ThreadFactoryImpl(str);
                }
                return Executors.newSingleThreadScheduledExecutor(threadFactory);
            }

            @Override // com.sankuai.android.jarvis.ExecutorProvider
            public ThreadPoolExecutor createThreadPoolExecutor(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler}, this, changeQuickRedirect3, false, "f5abf8a601be8e5e308e1389160bfa73", 4611686018427387904L)) {
                    return (ThreadPoolExecutor) PatchProxy.accessDispatch(new Object[]{str, new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler}, this, changeQuickRedirect3, false, "f5abf8a601be8e5e308e1389160bfa73");
                } else if (config.isThreadShareEnable(str)) {
                    return new SharedThreadPoolExecutor(i, i2, 10, TimeUnit.MILLISECONDS, blockingQueue, new ThreadFactoryProxy(str, this.sharedExecutor), rejectedExecutionHandler != null ? rejectedExecutionHandler : new TaskRejectionHandler());
                } else {
                    // Non-shared path honours the caller's keep-alive and, when no factory or
                    // handler is given, fills in the same defaults as the shared path.
                    ThreadFactory threadFactoryImpl = threadFactory == null ? new Jarvis.ThreadFactoryImpl(str) : threadFactory;
                    return new ThreadPoolExecutor(i, i2, j, timeUnit, blockingQueue, threadFactoryImpl, rejectedExecutionHandler != null ? rejectedExecutionHandler : new TaskRejectionHandler());
                }
            }
        });
    }

    /**
     * Scheduled pool whose workers come from a ThreadFactoryProxy; its timeout settings are fixed
     * at construction.
     */
    static class SharedScheduledExecutor extends ScheduledThreadPoolExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SharedScheduledExecutor(int i, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
            // super must come first, so the pool already exists when the patch check runs; a
            // dispatched call skips only the timeout setup below.
            super(i, threadFactory, rejectedExecutionHandler);
            Object[] objArr = {new Integer(i), threadFactory, rejectedExecutionHandler};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d13bcb6a4d5560bf3e8b22fe2a12934", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d13bcb6a4d5560bf3e8b22fe2a12934");
                return;
            }
            // Calls super directly because this class's own overrides of these setters do nothing.
            // Keep-alive is set before enabling core timeout, since the JDK rejects core timeout
            // with IllegalArgumentException while the keep-alive is zero.
            super.setKeepAliveTime(10L, TimeUnit.MILLISECONDS);
            super.allowCoreThreadTimeOut(true);
        }

        // The pool settings are fixed; later changes are ignored.
        @Override // java.util.concurrent.ThreadPoolExecutor
        public void setThreadFactory(ThreadFactory threadFactory) {
        }

        /**
         * Kept as a no-op so core timeout cannot be switched off; otherwise an idle core worker
         * would keep occupying a thread of the shared executor.
         */
        @Override // java.util.concurrent.ThreadPoolExecutor
        public void allowCoreThreadTimeOut(boolean z) {
        }

        /**
         * A call such as setKeepAliveTime(60, SECONDS) has no effect; the idle time stays 10 ms.
         */
        @Override // java.util.concurrent.ThreadPoolExecutor
        public void setKeepAliveTime(long j, TimeUnit timeUnit) {
        }
    }

    /**
     * Thread pool counterpart of SharedScheduledExecutor; its keep-alive comes from the
     * constructor, which the provider always passes as 10 ms.
     */
    static class SharedThreadPoolExecutor extends ThreadPoolExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * As in the scheduled variant, super runs before the patch check.
         */
        public SharedThreadPoolExecutor(int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
            super(i, i2, j, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler);
            Object[] objArr = {new Integer(i), new Integer(i2), new Long(j), timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00d4645639eb6c2f407364e9311f6fc7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00d4645639eb6c2f407364e9311f6fc7");
                return;
            }
            // Lets idle core workers end so an unused pool holds no shared-executor tasks; this
            // requires a positive keep-alive, which the provider's 10 ms satisfies, while zero
            // would make the JDK throw here.
            super.allowCoreThreadTimeOut(true);
        }

        // The pool settings are fixed; later changes are ignored.
        @Override // java.util.concurrent.ThreadPoolExecutor
        public void setThreadFactory(ThreadFactory threadFactory) {
        }

        /**
         * No-op so core timeout stays enabled after construction.
         */
        @Override // java.util.concurrent.ThreadPoolExecutor
        public void allowCoreThreadTimeOut(boolean z) {
        }

        /**
         * No-op so the keep-alive passed to the constructor stays in force.
         */
        @Override // java.util.concurrent.ThreadPoolExecutor
        public void setKeepAliveTime(long j, TimeUnit timeUnit) {
        }
    }

    /**
     * Default handler for pools built here when the caller supplies none; it throws instead of
     * dropping the task, and its message lists what the queue held.
     */
    static class TaskRejectionHandler implements RejectedExecutionHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TaskRejectionHandler() {
        }

        @Override // java.util.concurrent.RejectedExecutionHandler
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            Object[] objArr = {runnable, threadPoolExecutor};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "536f9d17b77f3f483bfc31e3f7c1e163", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "536f9d17b77f3f483bfc31e3f7c1e163");
                return;
            }
            StringBuilder sb = new StringBuilder();
            // With two queued tasks of classes A and B the message reads "Task <task> rejected
            // from <pool> which contains:" followed by A and B on their own lines; only class
            // names of queued items are shown.
            sb.append("Task " + runnable.toString() + " rejected from " + threadPoolExecutor.toString());
            // toArray takes a snapshot of the queue; for an empty queue the message ends with "
            // which contains:" and no names.
            Object[] array = threadPoolExecutor.getQueue().toArray();
            if (array != null) {
                sb.append(" which contains:");
                for (Object obj : array) {
                    sb.append("\n");
                    sb.append(obj.getClass().getName());
                }
            }
            // The exception propagates to whoever called execute or submit on the pool.
            throw new RejectedExecutionException(sb.toString());
        }
    }

    /**
     * Runs submitted tasks one at a time, in submission order, on a backing executor without
     * owning a thread.
     */
    static class SerialExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The wrapper currently handed to the backing executor, or null when nothing is running;
         * null means the next execute must restart the chain.
         */
        public Runnable active;
        public Executor executor;
        /**
         * FIFO of wrapped tasks waiting their turn; accessed only inside the synchronized methods.
         */
        public ArrayDeque<Runnable> tasks;

        public SerialExecutor(Executor executor) {
            Object[] objArr = {executor};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65774aceb52798a0d8fc27e383ccc168", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65774aceb52798a0d8fc27e383ccc168");
                return;
            }
            this.tasks = new ArrayDeque<>();
            this.executor = executor;
        }

        @Override // java.util.concurrent.Executor
        public synchronized void execute(final Runnable runnable) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, false, "293d0462a29ee5e58d33e6434a3804f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, false, "293d0462a29ee5e58d33e6434a3804f8");
                return;
            }
            // Each task is wrapped so that scheduleNext runs after it even when it throws; without
            // the finally the chain would stop and later tasks would never run.
            this.tasks.offer(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "98276d8e2c6fa67cebbb223b7b9d5bb8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "98276d8e2c6fa67cebbb223b7b9d5bb8");
                        return;
                    }
                    try {
                        runnable.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            // Only an idle executor starts the chain. Example: execute(A) while idle dispatches A;
            // execute(B) while A runs only queues B; when A finishes its finally polls B and
            // dispatches it.
            if (this.active == null) {
                scheduleNext();
            }
        }

        /**
         * Polls the next wrapper and records it as active; an empty queue sets active to null,
         * marking the executor idle.
         */
        public synchronized void scheduleNext() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "cf0e69de0630ba8b3dd35a6ccc60b53a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "cf0e69de0630ba8b3dd35a6ccc60b53a");
                return;
            }
            Runnable poll = this.tasks.poll();
            this.active = poll;
            if (poll != null) {
                this.executor.execute(this.active);
            }
        }
    }

    /**
     * Forwards tasks to the shared executor while exposing only the Executor interface.
     */
    static class DelegatingExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Executor executor;

        public DelegatingExecutor(Executor executor) {
            Object[] objArr = {executor};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e032c3aeaac0967c02c078b0af18827", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e032c3aeaac0967c02c078b0af18827");
                return;
            }
            this.executor = executor;
        }

        @Override // java.util.concurrent.Executor
        public void execute(@NonNull Runnable runnable) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, false, "097c653b1a3b8c748764ab234b4fce15", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, false, "097c653b1a3b8c748764ab234b4fce15");
                return;
            }
            // Any rejection by the shared executor reaches the caller unchanged.
            this.executor.execute(runnable);
        }
    }

    /**
     * Thread factory whose threads run their work as tasks on mReal; the inherited AtomicInteger
     * value is the per-factory counter used to number thread names.
     */
    static class ThreadFactoryProxy extends AtomicInteger implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Prefix for thread names; the counter is appended.
         */
        public String mName;
        /**
         * Executor that actually runs each created thread's body.
         */
        public Executor mReal;

        public ThreadFactoryProxy(final String str, Executor executor) {
            Object[] objArr = {str, executor};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a59a8d728ecf7ce6336990a7ef1c6a4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a59a8d728ecf7ce6336990a7ef1c6a4");
                return;
            }
            this.mName = str;
            this.mReal = executor;
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(@NonNull final Runnable runnable) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect2, false, "832e7af2f5c892ccf8890d5eadd591d9", 4611686018427387904L)) {
                return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect2, false, "832e7af2f5c892ccf8890d5eadd591d9");
            }
            // With prefix "io" successive calls yield "io0", "io1", and so on, since
            // getAndIncrement starts at zero.
            final String str = this.mName + getAndIncrement();
            // The body renames the shared executor's current thread to this pool thread's name
            // while the pool's worker loop runs, then restores the old name; the loop runs until
            // the worker times out, so the thread carries that name for the whole span.
            return new Thread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "9c5269997349b86e881d5cc771d56965", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "9c5269997349b86e881d5cc771d56965");
                        return;
                    }
                    Thread currentThread = Thread.currentThread();
                    String name = currentThread.getName();
                    currentThread.setName(str);
                    runnable.run();
                    currentThread.setName(name);
                }
            }, str) {
                public ChangeQuickRedirect changeQuickRedirect;
                // Stands in for the real interrupt status, because this Thread object never runs
                // as its own thread.
                public boolean interrupted;

                // Runs this thread's body on the shared executor instead of starting a new thread.
                @Override // java.lang.Thread
                public synchronized void start() {
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "1141110c4632d729f2e65a1d1dfa29f4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "1141110c4632d729f2e65a1d1dfa29f4");
                    } else {
                        // Executing this Thread on mReal makes a shared thread call Thread.run,
                        // which runs the renaming body; the pool's call to start returns at once
                        // without creating an OS thread.
                        ThreadFactoryProxy.this.mReal.execute(this);
                    }
                }

                @Override // java.lang.Thread
                public void interrupt() {
                    // Pool calls to interrupt this worker, such as during shutdown, only set this
                    // flag; the shared executor's real thread is not interrupted, and an idle
                    // worker ends when its 10 ms poll times out.
                    this.interrupted = true;
                }

                @Override // java.lang.Thread
                public boolean isInterrupted() {
                    // Reports the flag set by interrupt, not the state of the shared thread
                    // running the body.
                    return this.interrupted;
                }
            };
        }
    }
}
