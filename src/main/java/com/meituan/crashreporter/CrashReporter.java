package com.meituan.crashreporter;

import android.content.Context;
import android.util.Log;

import com.meituan.crashreporter.crash.CrashReportStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash reporting. The crash server is not here: each crash and each reported exception is written
 * to the app's files under crashreporter/ (one file each) and to the device log.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final String DIR = "crashreporter";
    private static final int MAX_FILES = 50;

    public static boolean debug;

    private static final CrashReporter INSTANCE = new CrashReporter();

    private volatile Context context;
    private volatile CrashReporterConfig config;
    private volatile boolean installed;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static CrashReporter c() {
        return INSTANCE;
    }

    /**
     * Catches the process's uncaught exceptions (the handler in place before still runs after).
     */
    public synchronized void init(Context context, CrashReporterConfig config) {
        if (context == null || config == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        this.config = config;
        if (installed || !config.isEnable()) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    record("crash", throwable, "thread " + thread.getName(), true);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public void a(Context context, CrashReporterConfig config) {
        init(context, config);
    }

    public static void report(Throwable throwable, String message, boolean sync) {
        report(throwable, 0, message, sync);
    }

    /**
     * A caught exception; level 0 is an error, 1 a warning.
     */
    public static void report(Throwable throwable, int level, String message, boolean sync) {
        INSTANCE.record(level == 0 ? "error" : "warning", throwable, message, false);
    }

    public static void reportException(Throwable throwable, int level, String message, boolean sync) {
        report(throwable, level, message, sync);
    }

    /**
     * An exception of a side flow (not the user's), kept like the others.
     */
    public static void reportCrashBySide(Throwable throwable, int level, String message, boolean sync) {
        INSTANCE.record("side", throwable, message, false);
    }

    void record(String kind, Throwable throwable, String message, boolean crash) {
        if (throwable == null) {
            return;
        }
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        String text = kind + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + (message == null ? "" : " " + message) + "\n" + trace;
        CrashReporterConfig currentConfig = config;
        CrashReportStrategy strategy = currentConfig == null ? null : currentConfig.getCrashReportStrategy();
        if (crash && strategy != null && !strategy.needReport(text, true)) {
            return;
        }
        Log.e(TAG, text);
        Context current = context;
        if (current == null) {
            return;
        }
        File dir = new File(current.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String[] existing = dir.list();
        if (existing != null && existing.length >= MAX_FILES) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, kind + "_" + System.currentTimeMillis() + ".txt"));
            out.write(text.getBytes("UTF-8"));
        } catch (Exception ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
