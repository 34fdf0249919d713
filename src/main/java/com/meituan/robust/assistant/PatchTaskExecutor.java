package com.meituan.robust.assistant;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for all patch work, so patch runs and Pike batches never overlap.
 */
public class PatchTaskExecutor {

    private static volatile Handler handler;

    private static Handler getHandler() {
        if (handler == null) {
            synchronized (PatchTaskExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("robust-patch");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            getHandler().post(runnable);
        }
    }

    public static void executeDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            getHandler().postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Drops the runnable if it has not started yet; one that is running finishes.
     */
    public static void cancel(Runnable runnable) {
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }
}
