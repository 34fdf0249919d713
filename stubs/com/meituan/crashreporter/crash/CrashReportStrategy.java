// Stand-in for com.meituan.crashreporter.crash (outside library not served here): members its callers use.
package com.meituan.crashreporter.crash;

public interface CrashReportStrategy {
}
