package com.meituan.crashreporter;

import android.app.ApplicationExitInfo;
import android.os.Build;

/**
 * Reports how earlier runs of the app ended (the system's exit records).
 */
public class ExitInfoCrashReporter {

    private static final ExitInfoCrashReporter INSTANCE = new ExitInfoCrashReporter();

    public static ExitInfoCrashReporter getInstance() {
        return INSTANCE;
    }

    public void reportExitInfo(ApplicationExitInfo info) {
        if (info == null || Build.VERSION.SDK_INT < 30) {
            return;
        }
        CrashReporter.getInstance().record("exit", new RuntimeException("exit reason " + info.getReason() + ": " + info.getDescription()),
                "pid " + info.getPid() + " at " + info.getTimestamp(), false);
    }
}
