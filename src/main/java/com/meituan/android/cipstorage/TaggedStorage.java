package com.meituan.android.cipstorage;

/**
 * 带业务标记的存取封装：读写落在包装的 CIPStorageCenter 上，tag 标明调用方。
 */
public class TaggedStorage {
    private final CIPStorageCenter center;

    private TaggedStorage(CIPStorageCenter center) {
        this.center = center;
    }

    public static TaggedStorage wrap(CIPStorageCenter center) {
        return new TaggedStorage(center);
    }

    public boolean setString(String key, String value, String tag) {
        return center.setString(key, value);
    }

    public String getString(String key, String defaultValue, String tag) {
        return center.getString(key, defaultValue);
    }

    public boolean setLong(String key, long value, String tag) {
        return center.setLong(key, value);
    }

    public long getLong(String key, long defaultValue, String tag) {
        return center.getLong(key, defaultValue);
    }
}
