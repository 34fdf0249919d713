package com.meituan.crashreporter.crash;

public interface CrashReportStrategy {
}
