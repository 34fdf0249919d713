package com.meituan.crashreporter;

public class ExitInfoCrashReporter {
}
