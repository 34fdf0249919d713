package com.meituan.android.edfu.utils;

/**
 * 日志输出实现，由 LogDispatcher 转发调用。
 */
public interface Logger2 {
    void debug(String tag, String subTag, String content);

    void info(String tag, String subTag, String content);

    void warn(String tag, String subTag, String content);

    void error(String tag, String subTag, String content);

    void logException(String tag, String subTag, Throwable e);

    void errorOrThrow(String tag, String subTag, String errorMsg, boolean throwException);
}
