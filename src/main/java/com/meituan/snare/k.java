package com.meituan.snare;

import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 崩溃监听入口：进程内未捕获的 Java 异常先通知已注册的 a_2，再交给原来的处理器。
 */
public class k implements Thread.UncaughtExceptionHandler {
    private static final k INSTANCE = new k();

    private final List<a_2> listeners = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static k a() {
        return INSTANCE;
    }

    /** 注册崩溃监听，首次注册时接管默认的未捕获异常处理器 */
    public synchronized void a(a_2 listener) {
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
        for (a_2 listener : listeners) {
            try {
                listener.a(crash, false, mainThread);
            } catch (Throwable ignored) {
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
