/*
 * Runs logging tasks on one shared, lazily created thread pool whose threads are named "LogTask
 * #n" and may all time out when idle.
 */
package com.facebook.react.log;

import android.support.annotation.NonNull;

import com.facebook.common.logging.FLog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LogExecutor implements Executor {
    private static final String TAG = LogExecutor.class.getSimpleName();

    /**
     * The core size is max(2, min(cpus - 1, 4)): 8 cpus gives 4, 2 cpus gives 2. Threads beyond
     * the core count start only once the 128-slot queue is full, and tasks rejected after that are
     * logged and dropped.
     */
    private ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
            Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
            new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "LogTask #" + mCount.getAndIncrement());
                }
            }, new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            FLog.d(TAG, "RejectedExecutionHandler rejectedExecution");
        }
    });

    private LogExecutor() {
        // Lets even core threads exit after 30 idle seconds.
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static LogExecutor getInstance() {
        return Instance.sLogExecutor;
    }

    @Override
    public void execute(@NonNull final Runnable command) {
        mThreadPoolExecutor.execute(command);
    }

    /**
     * The JVM initializes this holder on the first getInstance call, giving lazy, thread-safe
     * creation without locking.
     */
    private static class Instance {
        private static LogExecutor sLogExecutor = new LogExecutor();
    }
}
