package com.dianping.monitor;

import android.content.Context;

/**
 * EnvironmentInfo under the short name some callers use.
 */
public class j {

    public static String a(Context context) {
        return EnvironmentInfo.getAppVersion(context);
    }

    public static String a() {
        return EnvironmentInfo.getDeviceModel();
    }

    public static String b() {
        return EnvironmentInfo.getOsVersion();
    }
}
