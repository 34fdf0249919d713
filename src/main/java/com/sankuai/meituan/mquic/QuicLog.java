/*
 * Routes QUIC log lines to TunnelLogger and Logan, prefixing each tag with "QUIC/" and adding a
 * thread id to messages. debug and debugNet print only while debugEnabled is set; warn writes to
 * Logan on every call.
 */
package com.sankuai.meituan.mquic;

import com.dianping.networklog.Logan;
import com.dianping.nvtunnelkit.logger.TunnelLogger;

public class QuicLog {

    public static boolean debugEnabled = false;

    private static String quicTag(String tag){
        return "QUIC" + "/" + tag;
    }

    public static void debug(String tag, String message) {
        if (!debugEnabled) return;
        TunnelLogger.debug(quicTag(tag), message);
    }

    public static void warn(String tag,String message){
        try {
            String log = quicTag(tag);
            if (TunnelLogger.isDebug()) {
                TunnelLogger.debug(log, message);
            }
            // For example, tag "MQuicManager" with message "load so success" gives
            // "QUIC/MQuicManager [tid: N] --> load so success". Any exception is swallowed, so a
            // logging failure never reaches the caller.
            Logan.w(String.format("%s %s", log, withThreadId(message)), 44);
        } catch (Exception ignore) {
        }
    }

    private static String withThreadId(String message) {
        String threadInfo = "tid: " + Thread.currentThread().getId();
        return "[" + threadInfo + "] --> " + message;
    }

    private static String withNativeTid(String message) {
        // Uses the OS thread id from Process.myTid, whereas withThreadId uses the Java Thread id.
        String threadInfo = "nTid: " + android.os.Process.myTid();
        return "[" + threadInfo + "]: " + message;
    }

    public static void debugNet(String message) {
        if (!debugEnabled) return;
        TunnelLogger.info("QUIC-NET", withNativeTid(message));
    }
}
