/*
 * Process-wide mutable static fields hold device, session, channel and city values, with defaults
 * from their initializers. Nothing in this class assigns them, and only channelName has a getter.
 */
package com.meituan.android.base;

import com.meituan.robust.ChangeQuickRedirect;

public class CommonParams {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static String deviceUuid;
    private static boolean initialized;

    public static int lastVersion = -1;
    public static String imei = "";
    public static String sessionToken;
    public static String macAddress;
    @Deprecated
    public static String legacyKey = "";
    public static String defaultUserId = "0";
    public static String defaultCityId = "0";
    public static String defaultImei = "000000000000000";
    public static String channel = "";
    public static String channelGroup = "group";
    public static String channelName = "";
    public static int cityId;
    public static String cityName;
    public static long startTime = -1;
    public static boolean debugEnabled = true;
    private static String cpuArch = "arm";

    /**
     * 拿渠道id
     * @return String
     */
    public static String getChannelName() {
        // Returns the field as it stands, so the empty string until some other code assigns it.
        return channelName;
    }
}
