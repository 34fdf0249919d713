package com.dianping.titans.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 容器与页面共享的键值存储。level 为值的保存级别：0 只在本次进程内有效，其余持久保存。
 */
public class StorageUtil {
    private static final String PREFS = "titans_share_storage";
    private static final java.util.Map<String, String> MEMORY = new java.util.concurrent.ConcurrentHashMap<>();

    public static String getSharedValue(Context context, String key) {
        String value = MEMORY.get(key);
        if (value != null) {
            return value;
        }
        return prefs(context).getString(key, null);
    }

    public static void putSharedValue(Context context, String key, String value, int level) {
        if (value == null) {
            clearShareValue(context, key);
            return;
        }
        if (level == 0) {
            MEMORY.put(key, value);
        } else {
            MEMORY.remove(key);
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static void clearShareValue(Context context, String key) {
        MEMORY.remove(key);
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
