package com.meituan.android.cipstorage;

/**
 * Values of a center kept apart by a group name: a value is stored under "group.key".
 */
public class StoragePreference {

    private final CIPStorageCenter center;

    private StoragePreference(CIPStorageCenter center) {
        this.center = center;
    }

    public static StoragePreference of(CIPStorageCenter center) {
        return new StoragePreference(center);
    }

    private static String keyOf(String key, String group) {
        return group == null || group.isEmpty() ? key : group + "." + key;
    }

    public String getString(String key, String defaultValue, String group) {
        return center.getString(keyOf(key, group), defaultValue);
    }

    public boolean setString(String key, String value, String group) {
        return center.setString(keyOf(key, group), value);
    }

    public int getInteger(String key, int defaultValue, String group) {
        return center.getInteger(keyOf(key, group), defaultValue);
    }
}
