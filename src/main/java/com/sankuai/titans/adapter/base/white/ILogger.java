package com.sankuai.titans.adapter.base.white;

import java.util.Map;

/**
 * Where the white-screen checker writes its log lines and its score report.
 */
public interface ILogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);

    void report(String tag, double score, Map<String, Object> tags);
}
