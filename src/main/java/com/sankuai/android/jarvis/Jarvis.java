package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread pools for the whole app. Every pool is made by the installed ExecutorProvider
 * (JarvisManager.init installs the configured one); before that, plain JDK pools are made.
 */
public class Jarvis {

    private static volatile ExecutorProvider executorProvider = new DefaultProvider();
    private static volatile Executor sharedExecutor;

    public static void init(JarvisConfig config) {
        JarvisManager.init(config);
    }

    public static synchronized void setExecutorProvider(ExecutorProvider provider) {
        if (provider != null) {
            executorProvider = provider;
            sharedExecutor = null;
        }
    }

    /**
     * One executor shared by the app's small background jobs.
     */
    public static Executor obtainExecutor() {
        Executor executor = sharedExecutor;
        if (executor == null) {
            synchronized (Jarvis.class) {
                if (sharedExecutor == null) {
                    sharedExecutor = executorProvider.createExecutor();
                }
                executor = sharedExecutor;
            }
        }
        return executor;
    }

    /**
     * A new executor that runs its tasks one at a time, in order.
     */
    public static Executor obtainSerialExecutor() {
        return executorProvider.createSerialExecutor();
    }

    public static Thread newThread(String name, Runnable runnable) {
        return executorProvider.createThread(name, runnable);
    }

    public static ExecutorService a(String name) {
        return newSingleThreadExecutor(name);
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return executorProvider.createSingleThreadExecutor(name, null);
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadFactory threadFactory) {
        return executorProvider.createSingleThreadExecutor(name, threadFactory);
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadPriority priority) {
        return executorProvider.createSingleThreadExecutor(name, new ThreadFactoryImpl(name, priority));
    }

    /**
     * A single thread that ends after idleSeconds without work and comes back for the next task.
     */
    public static ExecutorService newSingleThreadExecutor(String name, String threadName, long idleSeconds) {
        return newSingleThreadExecutor(name, new ThreadFactoryImpl(threadName), threadName, idleSeconds);
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadFactory threadFactory, String threadName, long idleSeconds) {
        ThreadPoolExecutor executor = newThreadPoolExecutor(name, 1, 1, idleSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory != null ? threadFactory : new ThreadFactoryImpl(threadName), null);
        if (idleSeconds > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public static ExecutorService newCachedThreadPool(String name) {
        return newCachedThreadPool(name, (ThreadFactory) null);
    }

    public static ExecutorService newCachedThreadPool(String name, ThreadFactory threadFactory) {
        return newThreadPoolExecutor(name, 0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory, null);
    }

    public static ExecutorService newCachedThreadPool(String name, ThreadPriority priority) {
        return newCachedThreadPool(name, new ThreadFactoryImpl(name, priority));
    }

    public static ExecutorService newFixedThreadPool(String name, int threads) {
        return newThreadPoolExecutor(name, threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), null, null);
    }

    public static ExecutorService newFixedThreadPool(String name, int threads, ThreadPriority priority) {
        return newThreadPoolExecutor(name, threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactoryImpl(name, priority), null);
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize) {
        return executorProvider.createScheduledExecutor(name, corePoolSize, null);
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize, ThreadFactory threadFactory) {
        return executorProvider.createScheduledExecutor(name, corePoolSize, threadFactory);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return executorProvider.createSingleThreadScheduledExecutor(name, null);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name, ThreadFactory threadFactory) {
        return executorProvider.createSingleThreadScheduledExecutor(name, threadFactory);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name, ThreadPriority priority) {
        return executorProvider.createSingleThreadScheduledExecutor(name, new ThreadFactoryImpl(name, priority));
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                                           TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        return newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, null, null);
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                                           TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        return newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, null);
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                                           TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                                           RejectedExecutionHandler handler) {
        return executorProvider.createThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Names each thread after its pool ("name-1", "name-2", ...) and gives it the pool's priority.
     */
    public static class ThreadFactoryImpl implements ThreadFactory {
        private final String name;
        private final ThreadPriority priority;
        private final AtomicInteger count = new AtomicInteger();

        public ThreadFactoryImpl(String name) {
            this(name, ThreadPriority.PRIORITY_DEFAULT);
        }

        public ThreadFactoryImpl(String name, ThreadPriority priority) {
            this.name = name == null ? "jarvis" : name;
            this.priority = priority == null ? ThreadPriority.PRIORITY_DEFAULT : priority;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        android.os.Process.setThreadPriority(priority.value);
                    } catch (Throwable ignored) {
                    }
                    runnable.run();
                }
            }, name + "-" + count.incrementAndGet());
            thread.setDaemon(false);
            return thread;
        }
    }

    /**
     * Plain JDK pools, for the time before JarvisManager.init.
     */
    static class DefaultProvider implements ExecutorProvider {

        @Override
        public Executor createExecutor() {
            return createThreadPoolExecutor("jarvis-default", 0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), null, null);
        }

        @Override
        public Executor createSerialExecutor() {
            return createSingleThreadExecutor("jarvis-serial", null);
        }

        @Override
        public Thread createThread(String name, Runnable runnable) {
            return new Thread(runnable, name);
        }

        @Override
        public ExecutorService createSingleThreadExecutor(String name, ThreadFactory threadFactory) {
            return Executors.newSingleThreadExecutor(threadFactory != null ? threadFactory : new ThreadFactoryImpl(name));
        }

        @Override
        public ScheduledExecutorService createScheduledExecutor(String name, int corePoolSize, ThreadFactory threadFactory) {
            return Executors.newScheduledThreadPool(corePoolSize, threadFactory != null ? threadFactory : new ThreadFactoryImpl(name));
        }

        @Override
        public ScheduledExecutorService createSingleThreadScheduledExecutor(String name, ThreadFactory threadFactory) {
            return Executors.newSingleThreadScheduledExecutor(threadFactory != null ? threadFactory : new ThreadFactoryImpl(name));
        }

        @Override
        public ThreadPoolExecutor createThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                                           TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                                           RejectedExecutionHandler handler) {
            return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                    threadFactory != null ? threadFactory : new ThreadFactoryImpl(name),
                    handler != null ? handler : new ThreadPoolExecutor.AbortPolicy());
        }
    }
}
