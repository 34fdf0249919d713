/*
 * Writes log messages to Logan through its w call, with a fixed numeric type argument.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

/**
 * 使用Logan进行日志落地的Log打印
 */
public class LoganLogger {

    public static void log(String log) {
        writeLog(log);
    }

    private static void writeLog(String log) {
        com.dianping.networklog.Logan.w(log, 3);
    }
}
