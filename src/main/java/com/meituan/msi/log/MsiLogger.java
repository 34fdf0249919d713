package com.meituan.msi.log;

/**
 * MSI 日志（同 MsiLog）
 */
public class MsiLogger {

    public static void log(String msg) {
        MsiLog.log(msg);
    }
}
