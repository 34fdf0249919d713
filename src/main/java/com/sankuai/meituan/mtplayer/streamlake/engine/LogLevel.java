/*
 * Defines numeric log levels where a larger number means higher severity, so levels can be
 * compared as plain integers.
 */
package com.sankuai.meituan.mtplayer.streamlake.engine;

/**
 * 日志级别常量
 */
public class LogLevel {
    // verbose: -1
    // debug: 0
    // info: 1
    // warn: 2
    // error: 3

    public static int verboseLevel = -1;
    public static int debugLevel = 0;
    public static int infoLevel = 1;
    public static int warnLevel = 2;
    public static int errorLevel = 3;
}
