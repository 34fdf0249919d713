/*
 * Lazily opens one CIPStorageCenter channel for crash-protection data and exposes typed string and
 * long get/put helpers over it. Every value is read and written under the same
 * "mhotel_crash_cache" tag. CrashGuard uses it to keep the daily crash counter and the last
 * exit-restart time.
 */
package com.sankuai.mhotel.egg.service.crash;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.TaggedStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

/**
 * Holds only static members, so all callers share the single storage handle built on first use.
 */
public class CrashCacheStore {
    private static TaggedStorage storage;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Double-checked lazy creation under the class lock: only the first caller opens the channel,
     * and later calls return the stored handle.
     */
    private static TaggedStorage getStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5dce8477990bebf74523b51e5edd82ee", 4611686018427387904L)) {
            return (TaggedStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5dce8477990bebf74523b51e5edd82ee");
        }
        if (storage == null) {
            synchronized (CrashCacheStore.class) {
                if (storage == null) {
                    // Opened on the application instance, so the channel does not depend on any
                    // activity's lifetime.
                    storage = TaggedStorage.wrap(CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_sp_mhotel_crash_cache", 2));
                }
            }
        }
        return storage;
    }

    /**
     * Returns the storage layer's success flag for the write, tagged the same way as every other
     * entry.
     */
    public static boolean putString2(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a18685a7fb73887a1eb93f53eaae610f", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a18685a7fb73887a1eb93f53eaae610f")).booleanValue() : getStorage().setString(key, value, "mhotel_crash_cache");
    }

    /**
     * Returns defaultValue when the key is absent, and CrashGuard passes null here to detect a
     * missing counter.
     */
    public static String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "45c9e47debc7dcae3120647a3bbe509c", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "45c9e47debc7dcae3120647a3bbe509c") : getStorage().getString(key, defaultValue, "mhotel_crash_cache");
    }

    /**
     * Stores a long under the shared tag, and CrashGuard writes millisecond timestamps through it.
     */
    public static boolean putLong(String key, long value) {
        Object[] objArr = {key, new Long(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0071b071958881a3c6b2616a9a7e1975", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0071b071958881a3c6b2616a9a7e1975")).booleanValue() : getStorage().setLong(key, value, "mhotel_crash_cache");
    }

    /**
     * Returns defaultValue when nothing is stored, and CrashGuard uses 0 as its "never recorded"
     * value.
     */
    public static long getLong(String key, long defaultValue) {
        Object[] objArr = {key, new Long(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "382dc100387c85dbf8ab9e59ce42ee1a", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "382dc100387c85dbf8ab9e59ce42ee1a")).longValue() : getStorage().getLong(key, defaultValue, "mhotel_crash_cache");
    }
}
