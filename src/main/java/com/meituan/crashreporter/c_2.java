package com.meituan.crashreporter;

/**
 * CrashReporter.report under the short name some callers use.
 */
public class c_2 {

    public static void a(Throwable throwable, int level, String message, boolean sync) {
        CrashReporter.report(throwable, level, message, sync);
    }
}
