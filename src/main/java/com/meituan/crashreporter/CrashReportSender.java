package com.meituan.crashreporter;

public class CrashReportSender {
}
