package com.meituan.ssologin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（SharedPreferences），init 前读写不生效
 */
public class SpUtils {
    private static final String SP_NAME = "sso_login_sdk";
    private static final SpUtils INSTANCE = new SpUtils();

    private SharedPreferences sp;

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public long getLong(String key, long defValue) {
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public void remove(String key) {
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
