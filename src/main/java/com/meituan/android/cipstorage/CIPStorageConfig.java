package com.meituan.android.cipstorage;

public class CIPStorageConfig {

    public static final StorageConstants CONFIG_NON_USER_STORAGE = StorageConstants.DEFAULT;
    public static final StorageConstants CONFIG_NON_USER_CACHE = StorageConstants.CACHE;
    public static final StorageConstants CONFIG_USER_STORAGE = StorageConstants.USER;
    public static final StorageConstants CONFIG_USER_CACHE = StorageConstants.USER_CACHE;
}
