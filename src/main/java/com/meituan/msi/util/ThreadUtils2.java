package com.meituan.msi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * MSI 线程工具：主线程、后台线程池、串行线程
 */
public class ThreadUtils2 {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static final ThreadPoster threadPoster = new ThreadPoster();

    /**
     * 在主线程执行；当前已在主线程时直接执行
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 抛到主线程队列执行
     */
    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void execute(Runnable runnable) {
        background.execute(runnable);
    }

    public static void executeInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        return scheduler.schedule(runnable, delay, unit);
    }

    /**
     * 串行线程：按提交顺序逐个执行
     */
    public static class ThreadPoster {
        private static volatile Handler handler;

        public static void post(Runnable runnable) {
            if (handler == null) {
                synchronized (ThreadPoster.class) {
                    if (handler == null) {
                        HandlerThread thread = new HandlerThread("msi-serial");
                        thread.start();
                        handler = new Handler(thread.getLooper());
                    }
                }
            }
            handler.post(runnable);
        }
    }
}
