package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.File;

/**
 * MRN 的 KV 与缓存目录，统一放在 CIPStorage 的 mrn 频道下。
 */
public class MRNCIPStorageCenter {
    public static final String CHANNEL = "mrn_default";

    public static CIPStorageCenter getMRNCIPStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, CHANNEL);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getMRNCIPStorageCenter(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getMRNCIPStorageCenter(context).setString(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getMRNCIPStorageCenter(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getMRNCIPStorageCenter(context).setBoolean(key, value);
    }

    public static File getCacheDir(Context context) {
        File dir = CIPStorageCenter.requestFilePath(context, CHANNEL, "cache");
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
