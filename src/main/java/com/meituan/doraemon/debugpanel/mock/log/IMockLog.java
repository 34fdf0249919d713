package com.meituan.doraemon.debugpanel.mock.log;

/**
 * MockLog passes "info" or "error" as the level.
 */
public interface IMockLog {
    /**
     * JS Log
     *
     * @param level 日志级别
     * @param msg   日志信息
     */
    void sendToJS(String level, String msg);
}
