// Stand-in for the location SDK's settings helper: keeps the channel and uuid its reports would carry.
package com.meituan.android.common.locate.util;

public class LocationUtils {

    public enum CHANNEL {
        MEITUAN, DIANPING
    }

    private static CHANNEL channel;
    private static String uuid;
    private static String userid;

    public static void setChannel(CHANNEL c) {
        channel = c;
    }

    public static void setUuid(String id) {
        uuid = id;
    }

    public static void setUserid(String id) {
        userid = id;
    }
}
