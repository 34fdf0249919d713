package com.dianping.networklog;

/**
 * 主动上报日志：把给出日期的日志连同设备标识交给日志服务。这里没有日志服务，只在日志里记下这次上报。
 */
public final class NetworkLogUploader {
    private NetworkLogUploader() {
    }

    public static void upload(String[] days, String unionId) {
        Logan.w("upload requested: days=" + java.util.Arrays.toString(days) + " unionId=" + unionId, 3);
    }
}
