package com.dianping.codelog.Utils;

/**
 * 日志正文的整理：去掉首尾空白，null 记为空串。
 */
public final class LogText {

    private LogText() {
    }

    public static String normalize(String log) {
        return log == null ? "" : log.trim();
    }
}
