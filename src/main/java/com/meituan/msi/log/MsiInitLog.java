package com.meituan.msi.log;

/**
 * MSI 初始化日志
 */
public class MsiInitLog {

    public static void log(String msg) {
        MsiLog.log(msg);
    }
}
