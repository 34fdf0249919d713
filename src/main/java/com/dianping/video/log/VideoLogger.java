package com.dianping.video.log;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * 视频组件日志：输出到 logcat，并写入 Logan 本地日志。
 */
public class VideoLogger {
    private static final String TAG = "DPVideo";
    /** Logan 日志类型 */
    private static final int LOGAN_TYPE = 3;

    private static final VideoLogger INSTANCE = new VideoLogger();

    public static VideoLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public void log(Class<?> clazz, String message) {
        write(Log.DEBUG, name(clazz), message);
    }

    public void log(Class<?> clazz, String tag, String message) {
        write(Log.DEBUG, name(clazz) + "-" + tag, message);
    }

    public void info(Class<?> clazz, String message) {
        write(Log.INFO, name(clazz), message);
    }

    public void info(Class<?> clazz, String tag, String message) {
        write(Log.INFO, name(clazz) + "-" + tag, message);
    }

    public void error(String tag, String message) {
        write(Log.ERROR, tag, message);
    }

    public void error(Class<?> clazz, String message) {
        write(Log.ERROR, name(clazz), message);
    }

    public void error(Class<?> clazz, String tag, String message) {
        write(Log.ERROR, name(clazz) + "-" + tag, message);
    }

    public void logError(Class<?> clazz, String message) {
        write(Log.ERROR, name(clazz), message);
    }

    public void logError(Class<?> clazz, String tag, String message) {
        write(Log.ERROR, name(clazz) + "-" + tag, message);
    }

    public void logMessage(Class<?> clazz, String tag, String message) {
        write(Log.INFO, name(clazz) + "-" + tag, message);
    }

    public void logWithTag(Class<?> clazz, String tag, String message) {
        write(Log.DEBUG, name(clazz) + "-" + tag, message);
    }

    public void logException(Class<?> clazz, String tag, String exception) {
        write(Log.ERROR, name(clazz) + "-" + tag, exception);
    }

    /**
     * 上报异常信息（以错误级别写入 Logan，随日志回捞）。
     */
    public void reportException(Class<?> clazz, String tag, String exception) {
        write(Log.ERROR, name(clazz) + "-" + tag, "exception: " + exception);
    }

    private static String name(Class<?> clazz) {
        return clazz == null ? "null" : clazz.getSimpleName();
    }

    private static void write(int priority, String tag, String message) {
        Log.println(priority, TAG, tag + ": " + message);
        Logan.w(TAG + " " + tag + ": " + message, LOGAN_TYPE);
    }
}
