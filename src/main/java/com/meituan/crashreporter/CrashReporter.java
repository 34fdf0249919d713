package com.meituan.crashreporter;

public class CrashReporter {
}
