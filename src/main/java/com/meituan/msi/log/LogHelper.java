package com.meituan.msi.log;

/**
 * MSI 日志（同 MsiLog）
 */
public class LogHelper {

    public static void log(String msg) {
        MsiLog.log(msg);
    }

    public static String getStackTrace(Throwable throwable) {
        return MsiLog.getStackTraceString(throwable);
    }
}
