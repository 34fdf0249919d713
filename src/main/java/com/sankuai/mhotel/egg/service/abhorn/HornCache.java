/*
 * Stores Horn config payloads as strings under their config names in a lazily created CIP tagged
 * storage; the put/get pair and the putConfig/getConfig pair share one store and one tag.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.TaggedStorage;
import com.sankuai.mhotel.MHotelApplication;

public class HornCache {

    private static volatile TaggedStorage storage;

    /**
     * The volatile field is checked again under the class lock, so the storage is wrapped only
     * once even when several threads arrive first.
     */
    private static TaggedStorage getStorage() {
        if (storage == null) {
            synchronized (HornCache.class) {
                if (storage == null) {
                    storage = TaggedStorage.wrap(CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_sp_mhotel_horn_cache", 2));
                }
            }
        }
        return storage;
    }

    public static void putConfig(String key, String value) {
        getStorage().setString(key, value, "mhotel_horn_cache");
    }

    public static String getConfig(String key, String defaultValue) {
        return getStorage().getString(key, defaultValue, "mhotel_horn_cache");
    }

    /**
     * Uses the same store and tag as putConfig, so a key written through either pair is readable
     * through the other.
     */
    public static void put(String key, String value) {
        putConfig(key, value);
    }

    public static String get(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

}
