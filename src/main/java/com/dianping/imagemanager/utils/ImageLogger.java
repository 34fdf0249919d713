package com.dianping.imagemanager.utils;

import android.util.Log;

/**
 * Log lines of the image library, tagged with the calling class and a topic.
 */
public class ImageLogger {
    private static String tag(Class<?> clazz, String topic) {
        return (clazz == null ? "ImageManager" : clazz.getSimpleName()) + "/" + topic;
    }

    public static void debug(Class<?> clazz, String topic, String message) {
        Log.d(tag(clazz, topic), message);
    }

    public static void info(Class<?> clazz, String topic, String message) {
        Log.i(tag(clazz, topic), message);
    }

    public static void warn(Class<?> clazz, String topic, String message) {
        Log.w(tag(clazz, topic), message);
    }

    public static void error(Class<?> clazz, String topic, String message) {
        Log.e(tag(clazz, topic), message);
    }

    public static void error(Class<?> clazz, String message) {
        Log.e(tag(clazz, "error"), message);
    }
}
