package com.dianping.monitor;

import android.content.Context;

/**
 * EnvironmentInfo under a second name some callers use.
 */
public class EnvironmentInfoAlias {

    public static String getAppVersion(Context context) {
        return EnvironmentInfo.getAppVersion(context);
    }

    public static String getDeviceModel() {
        return EnvironmentInfo.getDeviceModel();
    }

    public static String getOsVersion() {
        return EnvironmentInfo.getOsVersion();
    }
}
