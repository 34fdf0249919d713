/*
 * Writes each message to stdout and to Logcat at debug level. logError also forwards every message
 * to the Testability server, while log forwards only when needlog is true.
 */
package com.meituan.android.testability.utils;

import android.util.Log;

import com.meituan.android.testability.Testability;

public class TestabilityLog {
    /**
     * Public and mutable: this outer tag prefixes every line, and each method's tag argument goes
     * inside the message, as in "Testability: Net - timeout".
     */
    public static String tag = "Testability";
    public static void debug(String tag, String content) {
        System.out.println(TestabilityLog.tag + ": " + tag + " - " + content);
        Log.d(TestabilityLog.tag, tag + ":" + content);
    }

    public static void logError(String tag, String content) {
        System.out.println(TestabilityLog.tag + ": " + tag + " - " + content);
        Log.d(TestabilityLog.tag, tag + ":" + content);
        sendToServer(tag + ":" + content);
    }

    public static void log(String tag, String content, boolean needlog) {
        System.out.println(TestabilityLog.tag + ": " + tag + " - " + content);
        Log.d(TestabilityLog.tag, tag + ":" + content);
        if (needlog) {
            sendToServer(tag + ":" + content);
        }
    }

    private static void sendToServer(String content) {
        // With no server set, messages are only printed locally and are not forwarded.
        if (Testability.getServer() == null) {
            return;
        }
        Testability.getServer().sendMessage(content);
    }
}
