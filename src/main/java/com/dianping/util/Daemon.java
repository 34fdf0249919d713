package com.dianping.util;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * One background thread shared by the libraries for small jobs off the main thread (cache writes,
 * request bookkeeping). Started on first use.
 */
public class Daemon {
    private static HandlerThread thread;

    public static synchronized Looper looper() {
        if (thread == null) {
            thread = new HandlerThread("dianping-daemon", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
        }
        return thread.getLooper();
    }
}
