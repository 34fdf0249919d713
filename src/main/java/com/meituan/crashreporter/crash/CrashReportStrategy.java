package com.meituan.crashreporter.crash;

/**
 * Decides whether a crash is reported.
 */
public interface CrashReportStrategy {

    boolean needReport(String crashInfo, boolean inMainProcess);
}
