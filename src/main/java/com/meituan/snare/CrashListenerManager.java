package com.meituan.snare;

import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 崩溃监听入口：进程内未捕获的 Java 异常先通知已注册的 CrashListener，再交给原来的处理器。
 */
public class CrashListenerManager implements Thread.UncaughtExceptionHandler {
    private static final CrashListenerManager INSTANCE = new CrashListenerManager();

    private final List<CrashListener> listeners = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static CrashListenerManager getInstance() {
        return INSTANCE;
    }

    /** 注册崩溃监听，首次注册时接管默认的未捕获异常处理器 */
    public synchronized void addListener(CrashListener listener) {
        listeners.add(listener);
        if (!installed) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            installed = true;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String crash = Log.getStackTraceString(throwable);
        boolean mainThread = thread == Looper.getMainLooper().getThread();
        for (CrashListener listener : listeners) {
            try {
                listener.onCrash(crash, false, mainThread);
            } catch (Throwable ignored) {
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
