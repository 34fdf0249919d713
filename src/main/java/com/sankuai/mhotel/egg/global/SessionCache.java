/*
 * Holds objects for the whole process in a thread-safe map reached through one lazily created
 * shared instance: one caller stores a value with put, and another takes it out with remove, which
 * deletes the entry as it reads it. getSelectedPois is that one-shot read for the selected POI
 * list. Each method first asks PatchProxy whether a Robust patch should run in its place.
 */
package com.sankuai.mhotel.egg.global;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile SessionCache instance;

    public SessionCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f5b955c79209356bb1e797fcd94596d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f5b955c79209356bb1e797fcd94596d");
        } else {
            // The map is created only on the unpatched path.
            this.cache = new ConcurrentHashMap<>();
        }
    }

    private ConcurrentHashMap<String, Object> cache;

    public static SessionCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b308d9a0be03562278e0607ec61a3075", 4611686018427387904L)) {
            return (SessionCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b308d9a0be03562278e0607ec61a3075");
        }
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SessionCache.class) {
                if (instance == null) {
                    instance = new SessionCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object object) {
        if (PatchProxy.isSupport(new Object[]{key, object}, this, changeQuickRedirect, false, "4bd71283827e79496210cdb5652bc3d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, object}, this, changeQuickRedirect, false, "4bd71283827e79496210cdb5652bc3d8");
            return;
        }
        // ConcurrentHashMap rejects null keys and values with NullPointerException, and a put to
        // an existing key replaces the earlier object.
        cache.put(key, object);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "c9d0345e1778731c5e7e632d940d08ea", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "c9d0345e1778731c5e7e632d940d08ea");
        }
        // The cast is unchecked: a wrong T fails with ClassCastException only where the caller
        // uses the result, and a missing key yields null.
        return (T) cache.remove(key);
    }

    public List<PoiInfo> getSelectedPois() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4049c07bc0d26478e5dfd51a510014bb", 4611686018427387904L)) {
            return (List<PoiInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4049c07bc0d26478e5dfd51a510014bb");
        }
        return remove("select_poi_list");
    }

}
