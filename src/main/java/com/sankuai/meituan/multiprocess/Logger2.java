/*
 * Wraps android.util.Log so that messages are written only when the app config reports debug mode.
 * Every public method ends in one of two sinks: logError writes at error level and logInfoWithTag
 * writes at info level. Warnings, severe messages and throwables go to the error sink, while
 * debug, default and plain messages go to the info sink. Both sinks read AppContextHolder's config
 * on each call, so AppContextHolder.setup must run before any logging, or getAppConfig() yields
 * null and the call throws NullPointerException.
 */
package com.sankuai.meituan.multiprocess;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对Log类进行封装，仅在调试版本中输出日志
 */
public class Logger2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 输出错误日志
     *
     * @param tag 标记
     * @param msg 日志信息
     */
    public static void logError(String tag, String msg) {
        // The same guard opens each patched method: when PatchProxy.isSupport reports that
        // changeQuickRedirect handles this method, the arguments go to accessDispatch and the body
        // below is skipped.
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "cd613ff762e94ffe3c1f412888634597",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "cd613ff762e94ffe3c1f412888634597");
            return;
        }
        // The debug flag is read on every call, not cached, so a config replaced through
        // AppContextHolder.setup takes effect on the next message.
        if (AppContextHolder.getAppConfig().isDebug()) {
            Log.e(tag, msg);
        }
    }

    /**
     * 输出info日志
     *
     * @param msg 日志信息
     */
    public static void logInfo(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "81e7ff8b10151850e2a3e117cef31ddb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "81e7ff8b10151850e2a3e117cef31ddb");
            return;
        }
        // Untagged messages all share the fixed tag "MPLog", so one logcat filter on that tag
        // catches them.
        logInfoWithTag("MPLog", msg);
    }

    /**
     * 输出带标记的Info日志
     *
     * @param tag 标记
     * @param msg 日志信息
     */
    public static void logInfoWithTag(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6441c8c753fd05db0a3f4c1d16572274",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6441c8c753fd05db0a3f4c1d16572274");
            return;
        }
        // Outside debug mode nothing is written at any level, because each info-level alias ends
        // up here and each error-level alias ends up in logError.
        if (AppContextHolder.getAppConfig().isDebug()) {
            Log.i(tag, msg);
        }
    }

    /**
     * 默认的日志输出器，现在和logInfo的效果相同
     *
     * @param msg 日志信息
     */
    public static void logDefault(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9dd9cc370cb0cde1802045750f0a8314",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9dd9cc370cb0cde1802045750f0a8314");
            return;
        }
        // The call goes logDefault, then logInfo, then logInfoWithTag("MPLog", msg), so a default
        // message looks the same as a plain info message.
        logInfo(msg);
    }

    /**
     * Debug格式的日志输出器，以 info 级别输出
     *
     * @param tag 用来过滤日志的标记
     * @param msg 日志信息
     */
    public static void logDebug(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5e09f2598d920fde5ac8c0f4b5bb9048",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5e09f2598d920fde5ac8c0f4b5bb9048");
            return;
        }
        // The tag passes through unchanged, and the message is written at info level, not Log.d.
        logInfoWithTag(tag, msg);
    }

    /**
     * Warning级别的Log打印器，以 error 级别输出
     *
     * @param tag 标记
     * @param msg 日志信息
     */
    public static void logWarning(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "99bf294c4d347c8603198c350c65fb96",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "99bf294c4d347c8603198c350c65fb96");
            return;
        }
        // Warnings are written with Log.e, so they show at error level in logcat.
        logError(tag, msg);
    }

    /**
     * 异常打印器
     *
     * @param tag       标记
     * @param throwable 打印的异常
     */
    public static void logException(String tag, Throwable throwable) {
        Object[] args = {tag, throwable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fad721039b789d4e74957c020ba4255c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fad721039b789d4e74957c020ba4255c");
            return;
        }
        // Only getMessage() is logged, not the stack trace or the exception class. A null
        // throwable throws NullPointerException here.
        logError(tag, throwable.getMessage());
    }

    /**
     * Severe级别的异常打印器，以 error 级别输出
     *
     * @param tag 标记
     * @param msg 日志信息
     */
    public static void logSevere(String tag, String msg) {
        Object[] args = {tag, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "af7850e293c3fc2ba162007bb155a8e0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "af7850e293c3fc2ba162007bb155a8e0");
            return;
        }
        // Severe messages take the same path as logError, with no separate level.
        logError(tag, msg);
    }

    /**
     * Throwable级别的异常打印器
     *
     * @param tag       标记
     * @param throwable 打印的异常
     */
    public static void logThrowable(String tag, Throwable throwable) {
        Object[] args = {tag, throwable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "665f25f831f3993c6b9fd2cf9a29d80a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "665f25f831f3993c6b9fd2cf9a29d80a");
            return;
        }
        // Same as logException: only the message reaches Log.e, and a null throwable throws
        // NullPointerException.
        logError(tag, throwable.getMessage());
    }

    // 以下为调用方使用的简写形式

    public static void d(String tag, String msg) {
        // The short aliases below add no logic. Each one forwards to one of the named methods
        // above and so keeps that method's level and debug gating.
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfoWithTag(tag, msg);
    }

    public static void log(String msg) {
        logInfo(msg);
    }

    public static void log(String tag, String msg) {
        logInfoWithTag(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        logInfoWithTag(tag, msg);
    }

    public static void print(String msg) {
        logDefault(msg);
    }

    /**
     * This overload is picked over logError(String, String) when the second argument is typed as
     * Throwable, and it logs only the message through logThrowable.
     */
    public static void logError(String tag, Throwable throwable) {
        logThrowable(tag, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        logThrowable(tag, throwable);
    }

    public static void reportError(String tag, Throwable throwable) {
        logThrowable(tag, throwable);
    }
}
