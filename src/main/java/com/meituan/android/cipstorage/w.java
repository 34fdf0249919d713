package com.meituan.android.cipstorage;

/**
 * 带业务标记的存取封装：读写落在包装的 CIPStorageCenter 上，tag 标明调用方。
 */
public class w {
    private final CIPStorageCenter center;

    private w(CIPStorageCenter center) {
        this.center = center;
    }

    public static w a(CIPStorageCenter center) {
        return new w(center);
    }

    public boolean a(String key, String value, String tag) {
        return center.setString(key, value);
    }

    public String b(String key, String defaultValue, String tag) {
        return center.getString(key, defaultValue);
    }

    public boolean a(String key, long value, String tag) {
        return center.setLong(key, value);
    }

    public long b(String key, long defaultValue, String tag) {
        return center.getLong(key, defaultValue);
    }
}
