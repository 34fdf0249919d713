package com.meituan.android.cipstorage;

/**
 * Where a piece of channel data lives: per logged-in user or shared, cache (may be cleaned) or
 * storage, and whether it survives cleaning at all. The named constants are the configs callers
 * pass to CIPStorageCenter.
 */
public class StorageConstants {

    public static final StorageConstants DEFAULT = new StorageConstants(false, false, false);
    public static final StorageConstants DEFAULT_CONFIG = DEFAULT;
    public static final StorageConstants NON_USER = DEFAULT;
    public static final StorageConstants FILES = DEFAULT;
    public static final StorageConstants FILE_CONFIG = DEFAULT;
    public static final StorageConstants EXTERNAL_DIR = DEFAULT;
    public static final StorageConstants CACHE = new StorageConstants(false, true, false);
    public static final StorageConstants CACHE_CONFIG = CACHE;
    public static final StorageConstants PERSISTENT_CONFIG = new StorageConstants(false, false, true);
    public static final StorageConstants USER = new StorageConstants(true, false, false);
    public static final StorageConstants USER_CACHE = new StorageConstants(true, true, false);
    /**
     * The config getAll reads when none is named.
     */
    public static final StorageConstants GET_ALL_MODE = DEFAULT;
    public static final StorageConstants ALL_ENTRIES = DEFAULT;

    final boolean userRelated;
    final boolean cache;
    final boolean persistent;

    StorageConstants(boolean userRelated, boolean cache, boolean persistent) {
        this.userRelated = userRelated;
        this.cache = cache;
        this.persistent = persistent;
    }

    public boolean isUserRelated() {
        return userRelated;
    }

    public boolean isCache() {
        return cache;
    }

    /**
     * The part of a store's name that keeps configs apart, e.g. "cache" or "user_12_storage".
     */
    String storeSuffix(String userId) {
        String place = persistent ? "persistent" : (cache ? "cache" : "storage");
        return userRelated ? "user_" + userId + "_" + place : place;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StorageConstants)) {
            return false;
        }
        StorageConstants that = (StorageConstants) o;
        return userRelated == that.userRelated && cache == that.cache && persistent == that.persistent;
    }

    @Override
    public int hashCode() {
        return (userRelated ? 4 : 0) + (cache ? 2 : 0) + (persistent ? 1 : 0);
    }

    @Override
    public String toString() {
        return storeSuffix("*");
    }
}
