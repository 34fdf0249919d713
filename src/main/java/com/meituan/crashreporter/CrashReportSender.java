package com.meituan.crashreporter;

public class CrashReportSender {

    public static void reportThrowable(Throwable throwable, int level, String message, boolean sync) {
        CrashReporter.report(throwable, level, message, sync);
    }
}
