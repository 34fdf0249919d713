package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

public class AppUtil {

    /**
     * The key events of one page instance are filed under: its class and identity, e.g.
     * "com.x.HomeActivity@1b2c3d".
     */
    public static String generatePageInfoKey(Object page) {
        if (page == null) {
            return "";
        }
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    public static String getBuildVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * SIM and Wi-Fi identifiers are not read here: the device's privacy rules keep them from apps.
     */
    public static String getIMSI(Context context) {
        return "";
    }

    public static String getICCID(Context context) {
        return "";
    }

    public static String getWifiMac(Context context) {
        return "";
    }

    /**
     * The value of a static field of the named class; null when the class or field is not there.
     */
    public static Object reflectField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
