package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送组件自己的存储：推送开关、测试环境标记、各通道的 token。
 */
public class PushPreferences {
    private static volatile PushPreferences instance;
    private final SharedPreferences preferences;

    private PushPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("dppushservice", Context.MODE_PRIVATE);
    }

    public static PushPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (PushPreferences.class) {
                if (instance == null) {
                    instance = new PushPreferences(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
