package com.sankuai.meituan.multiprocess;

/**
 * The process manager's logs, through Logger2.
 */
public interface Logger {

    static void error(String tag, String msg) {
        Logger2.logError(tag, msg);
    }

    static void logException(String tag, Throwable e) {
        Logger2.logException(tag, e);
    }
}
