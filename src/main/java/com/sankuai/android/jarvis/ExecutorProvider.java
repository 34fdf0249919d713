package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes the executors and threads Jarvis hands out; JarvisManager.init installs one.
 */
public interface ExecutorProvider {

    Executor createExecutor();

    Executor createSerialExecutor();

    Thread createThread(String name, Runnable runnable);

    ExecutorService createSingleThreadExecutor(String name, ThreadFactory threadFactory);

    ScheduledExecutorService createScheduledExecutor(String name, int corePoolSize, ThreadFactory threadFactory);

    ScheduledExecutorService createSingleThreadScheduledExecutor(String name, ThreadFactory threadFactory);

    ThreadPoolExecutor createThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                                BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                                RejectedExecutionHandler handler);
}
