/*
 * Formats SDK log lines with a tag, the level, the message and the current time, and sends them to
 * Logger2. It also turns a caught exception into a rethrown RuntimeException, log lines or a
 * report map, depending on the ExceptionConfig switches. log builds the string once, then either
 * sends it down the logan path or picks a Logger2 method by Android log level. reportException
 * checks ExceptionConfig again before each kind of output.
 */
package com.sankuai.meituan.location.core.logs;

import android.util.Log;

import com.sankuai.meituan.location.core.config.ExceptionConfig;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.mapfoundation.logcenter.Logger2;

import java.util.concurrent.ConcurrentHashMap;

public class LocateLog {
    private static final String TAG = "LocateSDK:";
    private static final int DEBUG = 0;

    public static void log(int level, String msg) {
        log(level, msg, false);
    }

    /**
     * When logan is true, the level appears only inside the text: the line goes to Logger2.log
     * whatever its level, and the level switch below is skipped.
     */
    public static void log(int level, String msg, boolean logan) {
        String logStr = TAG +
                "\t" +
                "level:" + level +
                "\t" +
                "msg=" + msg +
                "\t" +
                "local timestamp(ms): " + System.currentTimeMillis();

        if (logan) {
            Logger2.log(logStr, 46);
            return;
        }

        // DEBUG and INFO both map to info. Any level outside VERBOSE to ERROR, such as Log.ASSERT
        // (7), is built into a string and then dropped without output.
        switch (level) {
            case Log.VERBOSE:
                Logger2.verbose(logStr);
                break;
            case Log.DEBUG:
            case Log.INFO:
                Logger2.info(logStr);
                break;
            case Log.WARN:
                Logger2.warn(logStr);
                break;
            case Log.ERROR:
                Logger2.error(logStr);
                break;
            default:
                break;
        }
    }

    /**
     * Always uses the level switch, never the logan path.
     */
    public static void d(String msg) {
        log(Log.DEBUG, msg, false);
    }

    /**
     * 异常处理
     */
    public static void reportException(String sourceClass, Throwable exception) {
        // A null exception produces no log, no report and no throw.
        if (null == exception) {
            return;
        } else {
            // The rethrow check runs first, so a class name configured to throw skips all logging
            // and reporting below. The wrapper copies the original stack trace so the crash points
            // at the original site.
            if (ExceptionConfig.getInstance().isThrow(exception.getClass().getName())) {
                RuntimeException exception_test = new RuntimeException(exception);
                exception_test.setStackTrace(exception.getStackTrace());
                throw exception_test;
            }

            // The simple and full logan switches are independent, so one exception can write both
            // lines.
            if (ExceptionConfig.getInstance().isSimpleLogan()) {
                LocateLog.log(Log.ERROR, "Exception::simple log " + sourceClass + ":" + exception.getMessage(), true);
            }
            // 打印堆栈
            String stackStr = Log.getStackTraceString(exception);
            if (ExceptionConfig.getInstance().isReportLogan()) {
                LocateLog.log(Log.ERROR, "Exception::" + sourceClass + ":" + exception.getMessage() + ":" + stackStr, true);
            }
            if (ExceptionConfig.getInstance().isReportBabel()) {
                //上报babel 错误信息使用
                ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
                params.put("logType", "exception");
                params.put("sdkVersion", "2.1240.4");
                // crashTime is epoch milliseconds stored as a string.
                params.put("crashTime", System.currentTimeMillis() + "");
                params.put("exception", exception.getClass().getName());
                params.put("sourceClass", sourceClass);
                params.put("trace", stackStr);
                MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", params);
            }
        }
    }
}
