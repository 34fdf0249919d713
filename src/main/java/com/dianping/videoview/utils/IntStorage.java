/*
 * Stores integers under a space and key in one of two backends chosen on each call. When storeType
 * is 0 it uses an in-memory map of maps; for any other storeType it uses a persistent
 * CIPStorageCenter store. getInt, putInt and remove share the same empty-argument rule and one
 * cached persistent store handle. That handle is reopened whenever a persistent call names a
 * different space than the previous one. Callers reach the single shared instance through
 * getInstance.
 */
package com.dianping.videoview.utils;

import android.text.TextUtils;

import com.dianping.videoview.base.VideoViewEnvironment;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class IntStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Persistent store for currentSpace only; it is replaced whenever a persistent call arrives
     * for another space, so alternating between two spaces reopens the store on every such call.
     */
    private CIPStorageCenter storage;
    private String currentSpace;
    /**
     * In-memory backend mapping each space name to its own key-to-value map; entries live only as
     * long as this singleton and are never written to the persistent store.
     */
    private HashMap<String, HashMap<String, Integer>> memoryCache;

    private IntStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f53db90a9911234ddcdcf7638ae2511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f53db90a9911234ddcdcf7638ae2511");
        } else {
            this.memoryCache = new HashMap<>();
        }
    }

    /**
     * The holder's static field is initialized on first access to StorageHolder, so the instance
     * is built lazily and only once.
     */
    public static IntStorage getInstance() {
        return StorageHolder.instance;
    }

    public int getInt(int storeType, String space, String key) {
        Object[] objArr = {new Integer(storeType), space, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ba29564f7b01586c9979968abd754d2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ba29564f7b01586c9979968abd754d2")).intValue();
        }
        // -1 doubles as the not-found result, so a caller cannot tell a stored -1 apart from a
        // missing key, an empty space or key, or a failed read.
        if (TextUtils.isEmpty(space) || TextUtils.isEmpty(key)) {
            return -1;
        }
        if (storeType == 0) {
            // A space that has never been written falls through to the final return -1 rather than
            // returning here.
            HashMap<String, Integer> map = this.memoryCache.get(space);
            if (map != null) {
                Integer value = map.get(key);
                return value != null ? value.intValue() : -1;
            }
        } else {
            try {
                if (this.storage == null || !space.equals(this.currentSpace)) {
                    // The store name joins the app package and the space with an underscore, e.g.
                    // package com.example.app and space player give com.example.app_player;
                    // VideoViewEnvironment's context must already be set when this runs.
                    this.storage = CIPStorageCenter.instance(VideoViewEnvironment.getInstance().context, VideoViewEnvironment.getInstance().context.getPackageName() + "_" + space, 1);
                    this.currentSpace = space;
                }
                return this.storage.getInteger(key, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public void putInt(int storeType, String space, String key, int data) {
        Object[] objArr = {new Integer(storeType), space, key, new Integer(data)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f622627a78ccbce069969b6f9cc4e3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f622627a78ccbce069969b6f9cc4e3b");
            return;
        }
        // An empty or null space or key makes the call a silent no-op in both backends.
        if (!TextUtils.isEmpty(space) && !TextUtils.isEmpty(key)) {
            if (storeType == 0) {
                HashMap<String, Integer> map = this.memoryCache.get(space);
                // The per-space map is created on the first write so that later getInt and remove
                // calls for that space find it.
                if (map == null) {
                    map = new HashMap<>();
                    this.memoryCache.put(space, map);
                }
                map.put(key, Integer.valueOf(data));
                return;
            }
            try {
                if (this.storage == null || !space.equals(this.currentSpace)) {
                    this.storage = CIPStorageCenter.instance(VideoViewEnvironment.getInstance().context, VideoViewEnvironment.getInstance().context.getPackageName() + "_" + space, 1);
                    this.currentSpace = space;
                }
                this.storage.setInteger(key, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void remove(int storeType, String space, String key) {
        Object[] objArr = {new Integer(storeType), space, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7180c65d12053b6c0419fc6f38e55a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7180c65d12053b6c0419fc6f38e55a1");
            return;
        }
        if (!TextUtils.isEmpty(space) && !TextUtils.isEmpty(key)) {
            if (storeType == 0) {
                // Removing from a space never written, or a key not present, changes nothing.
                HashMap<String, Integer> map = this.memoryCache.get(space);
                if (map != null) {
                    map.remove(key);
                    return;
                }
                return;
            }
            try {
                if (this.storage == null || !space.equals(this.currentSpace)) {
                    this.storage = CIPStorageCenter.instance(VideoViewEnvironment.getInstance().context, VideoViewEnvironment.getInstance().context.getPackageName() + "_" + space, 1);
                    this.currentSpace = space;
                }
                this.storage.remove(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class StorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final IntStorage instance = new IntStorage();
    }
}
