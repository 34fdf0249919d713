package com.dianping.monitor;

import android.content.Context;
import android.os.Build;

/**
 * Device and app facts the monitors tag their reports with.
 */
public class DeviceInfoUtils {

    /**
     * The app's version name; empty when it can't be read.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
