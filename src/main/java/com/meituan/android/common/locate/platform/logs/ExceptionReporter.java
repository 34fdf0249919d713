/*
 * Routes a throwable according to ExceptionReportConfig. It is rethrown when its class name
 * matches the config. Otherwise it is logged in full and/or sent to Babel when reporting is on,
 * logged briefly when only simple logging is on, and dropped in all other cases.
 */
package com.meituan.android.common.locate.platform.logs;

import android.util.Log;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.ExceptionReportConfig;

import java.util.concurrent.ConcurrentHashMap;

public class ExceptionReporter {

    /**
     * 异常上报：命中配置的异常类型时直接抛出，否则按开关写日志或上报 Babel
     */
    public static void reportException(String msg, Throwable throwable) {
        // A null throwable is ignored.
        if (throwable == null) {
            return;
        }
        if (ExceptionReportConfig.getInstance().shouldReport(throwable.getClass().getName())) {
            RuntimeException runtimeException = new RuntimeException(throwable);
            // Copies the original stack trace so the rethrown wrapper points at where the error
            // arose, not at this method.
            runtimeException.setStackTrace(throwable.getStackTrace());
            throw runtimeException;
        } else if (ExceptionReportConfig.getInstance().isReportOpen()) {
            // The full trace text is shared by the Logan and Babel outputs.
            String errorStr = Log.getStackTraceString(throwable);
            if (ExceptionReportConfig.getInstance().isLoganReportOpen()) {
                LocationLogger.log("ExceptionReportUtils::" + msg + ":" + errorStr);
            }
            if (ExceptionReportConfig.getInstance().isBabelReportOpen()) {
                BaseDataWrapper dataWrapper = new BaseDataWrapper();
                ConcurrentHashMap<String, String> exceptionData = new ConcurrentHashMap<>();
                dataWrapper.fill(exceptionData);
                dataWrapper.put(exceptionData, "exception_report", throwable.getClass().getName());
                // The caller's message becomes the key and the stack trace the value.
                dataWrapper.put(exceptionData, msg, errorStr);
                BabelReporter.report("maplocatesdksnapshot", exceptionData);
            }
        } else if (ExceptionReportConfig.getInstance().isSimpleLogan()) {
            LocationLogger.log("ExceptionReportUtils::simple log " + msg + ":" + throwable.getMessage());
        }
    }
}
