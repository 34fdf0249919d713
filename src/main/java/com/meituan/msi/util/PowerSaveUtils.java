/*
 * Detects whether the device is in power-saving mode and names the broadcast action to listen for
 * when that mode changes. isPowerSaveMode asks PowerManager first, then falls back to
 * vendor-specific Settings.System keys for two manufacturers matched by getManufacturer.
 * getPowerSaveAction uses the same manufacturer match to choose a vendor action or the platform
 * default.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.lang.reflect.Method;

public class PowerSaveUtils {

    public static String getManufacturer() {
        String s = Build.MANUFACTURER;
        return s == null ? "" : s;
    }

    public static String getPowerSaveAction() {
        String manufacturer = getManufacturer();
        if ("huawei".equalsIgnoreCase(manufacturer)) {
            return "huawei.intent.action.POWER_MODE_CHANGED_ACTION";
        } else if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return "miui.intent.action.POWER_SAVE_MODE_CHANGED";
        }
        return "android.os.action.POWER_SAVE_MODE_CHANGED";
    }

    private static String getSystemProperty(String key) {
        String value = null;
        // SystemProperties is hidden from the public SDK, so it is reached by reflection, and any
        // failure yields null rather than an exception.
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method getMethod = c.getMethod("get", String.class);
            value = (String) getMethod.invoke(null, key);
        } catch (Throwable e) {
        }
        return value;
    }


    /**
     * 判断当前是否为省电模式
     */
    public static boolean isPowerSaveMode(Context context) {
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) {
            return true;
        }
        String manufacturer = PowerSaveUtils.getManufacturer();
        if (manufacturer.equalsIgnoreCase("huawei")) {
            try {
                // A missing setting makes getInt throw SettingNotFoundException, which is caught
                // below, so the method falls through to false.
                int power = Settings.System.getInt(context.getContentResolver(), "SmartModeStatus");
                if (power == 4) {
                    return true;
                } else if (power == 1) {
                    // A status of 1 is not enough on its own: the system property must also read
                    // "true", and a null property yields false.
                    String arg = PowerSaveUtils.getSystemProperty("sys.super_power_save");
                    return "true".equals(arg);
                }
            } catch (Throwable ignored) {

            }
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            try {
                int power = Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN");
                return power == 1;
            } catch (Throwable ignored) {

            }
        }
        return false;
    }
}
