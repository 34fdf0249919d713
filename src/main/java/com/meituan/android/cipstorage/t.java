package com.meituan.android.cipstorage;

/**
 * StorageConstants under the short name some callers use: a shared storage, b shared cache, c user
 * storage, d user cache, e persistent shared storage.
 */
public class t extends StorageConstants {

    public static final t a = new t(false, false, false);
    public static final t b = new t(false, true, false);
    public static final t c = new t(true, false, false);
    public static final t d = new t(true, true, false);
    public static final t e = new t(false, false, true);

    t(boolean userRelated, boolean cache, boolean persistent) {
        super(userRelated, cache, persistent);
    }

    static t of(StorageConstants config) {
        if (config instanceof t) {
            return (t) config;
        }
        return new t(config.userRelated, config.cache, config.persistent);
    }
}
