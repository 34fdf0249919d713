package com.meituan.msc.modules.reporter;

import android.util.Log;

/**
 * MSC 日志与异常上报。各方法都是 (tag, 参数...)：参数依次拼接，Throwable 附上堆栈。
 * 名字不同的方法只在日志级别上不同（log/info 为 info，d/debug 为 debug，warn 为 warn，其余为 error）。
 */
public class ErrorReporter {

    private static final String TAG_PREFIX = "MSC_";

    /**
     * 调试日志是否打开（adb shell setprop log.tag.MSC DEBUG）
     */
    public static boolean isDebugEnabled() {
        return Log.isLoggable("MSC", Log.DEBUG);
    }

    private static String join(Throwable throwable, Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(arg instanceof Throwable ? getStackTraceString((Throwable) arg) : String.valueOf(arg));
            }
        }
        if (throwable != null) {
            sb.append('\n').append(getStackTraceString(throwable));
        }
        return sb.toString();
    }

    private static void print(int priority, String tag, Throwable throwable, Object... args) {
        Log.println(priority, TAG_PREFIX + tag, join(throwable, args));
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void d(String tag, Object... args) {
        print(Log.DEBUG, tag, null, args);
    }

    public static void debug(String tag, Object... args) {
        print(Log.DEBUG, tag, null, args);
    }

    public static void logDebug(String tag, Object... args) {
        print(Log.DEBUG, tag, null, args);
    }

    public static void logDebugDetail(String tag, Throwable throwable, Object... args) {
        print(Log.DEBUG, tag, throwable, args);
    }

    public static void log(String tag, Object... args) {
        print(Log.INFO, tag, null, args);
    }

    public static void info(String tag, Object... args) {
        print(Log.INFO, tag, null, args);
    }

    public static void logInfo(String tag, Object... args) {
        print(Log.INFO, tag, null, args);
    }

    public static void logMessage(String tag, Object... args) {
        print(Log.INFO, tag, null, args);
    }

    public static void warn(String tag, Object... args) {
        print(Log.WARN, tag, null, args);
    }

    public static void logWarn(String tag, Object... args) {
        print(Log.WARN, tag, null, args);
    }

    public static void logWarning(String tag, Object... args) {
        print(Log.WARN, tag, null, args);
    }

    public static void e(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void e(String tag, Throwable throwable, Object... args) {
        print(Log.ERROR, tag, throwable, args);
    }

    public static void error(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void error(String tag, Throwable throwable, Object... args) {
        print(Log.ERROR, tag, throwable, args);
    }

    public static void logError(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void logError(String tag, Throwable throwable, Object... args) {
        print(Log.ERROR, tag, throwable, args);
    }

    public static void logErrorDetail(String tag, Throwable throwable, Object... args) {
        print(Log.ERROR, tag, throwable, args);
    }

    public static void logException(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void logThrowable(Throwable throwable) {
        print(Log.ERROR, "Throwable", throwable);
    }

    public static void report(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void reportError(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void reportException(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void reportThrowable(String tag, Object... args) {
        print(Log.ERROR, tag, null, args);
    }

    public static void reportWithArgs(String tag, Throwable throwable, Object... args) {
        print(Log.ERROR, tag, throwable, args);
    }
}
