package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches of the web container, kept on the device; a switch never set reads as its default.
 */
public class KNBConfig {
    private static final String PREFS = "knb_config";

    public static Context getContext() {
        return KNBWebManager.getContext();
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        Context context = getContext();
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }
}
