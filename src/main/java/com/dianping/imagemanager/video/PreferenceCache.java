/*
 * Stores and reads int values under a preference-file name and a key, either in an in-process
 * two-level map (type 0) or, for any other type, in SharedPreferences. The public methods reject
 * empty names and keys and route by type. The private disk helpers share one cached
 * SharedPreferences handle, reopened whenever a different file name is requested. Missing entries,
 * empty arguments and read errors all yield -1, so a stored -1 cannot be told apart from an absent
 * one.
 */
package com.dianping.imagemanager.video;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.imagemanager.base.VideoCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PreferenceCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the most recently used file is held; prefsName records which one, so alternating
     * between names reopens the file on each call.
     */
    private SharedPreferences prefs;
    private String prefsName;
    /**
     * Maps file name to key to value; type 0 entries exist only in memory for the life of the
     * process and are never written to disk.
     */
    private HashMap<String, HashMap<String, Integer>> memoryCache;

    public static PreferenceCache getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PreferenceCache instance = new PreferenceCache();

        public InstanceHolder() {
        }
    }

    private PreferenceCache() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "543c191a77b38303c4a1acb7fe076159", 4611686018427387904L)) {
            this.memoryCache = new HashMap();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "543c191a77b38303c4a1acb7fe076159");
        }
    }


    public int getCachedInt(int type, String prefs, String key) {
        // Example: after putInt2(0, "video", "pos", 1200), type 0 returns 1200, while type 1 with
        // the same names reads the file and returns -1 unless a non-zero type stored the value
        // there.
        return PatchProxy.isSupport(new Object[]{new Integer(type), prefs, key}, this, changeQuickRedirect, false, "4e627bd7bb4b097e6b7b2646d97518ac", 4611686018427387904L) ? ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(type), prefs, key}, this, changeQuickRedirect, false, "4e627bd7bb4b097e6b7b2646d97518ac")).intValue() : (!TextUtils.isEmpty(prefs) && !TextUtils.isEmpty(key) ? (type == 0 ? (this.memoryCache.get(prefs) != null ? (this.memoryCache.get(prefs).get(key) != null ? (this.memoryCache.get(prefs).get(key)).intValue() : -1) : -1) : this.getCachedInt(prefs, key)) : -1);
    }


    private int getCachedInt(String prefs, String key) {
        int value = -1;

        try {
            if (this.prefs == null || !prefs.equals(this.prefsName)) {
                // Mode 0 is MODE_PRIVATE. If reaching VideoCacheManager's appContext or reading
                // the value throws, the trace is printed and -1 is returned.
                this.prefs = VideoCacheManager.getInstance().appContext.getSharedPreferences(prefs, 0);
                this.prefsName = prefs;
            }

            value = this.prefs.getInt(key, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public void putInt2(int type, String preferenceName, String key, int value) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(type), preferenceName, key, new Integer(value)}, this, changeQuickRedirect, false, "b72e6dd5cd55c4e3edc66c07fcb6ebda", 4611686018427387904L)) {
            if (!TextUtils.isEmpty(preferenceName) && !TextUtils.isEmpty(key)) {
                if (type == 0) {
                    // The inner map for a file is created on the first write and kept even after
                    // its last key is removed.
                    if (this.memoryCache.get(preferenceName) == null) {
                        this.memoryCache.put(preferenceName, new HashMap());
                    }

                    (this.memoryCache.get(preferenceName)).put(key, Integer.valueOf(value));
                } else {
                    this.putInt(preferenceName, key, value);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), preferenceName, key, new Integer(value)}, this, changeQuickRedirect, false, "b72e6dd5cd55c4e3edc66c07fcb6ebda");
        }
    }


    private void putInt(String preferenceName, String key, int value) {
        try {
            if (this.prefs == null || !preferenceName.equals(this.prefsName)) {
                this.prefs = VideoCacheManager.getInstance().appContext.getSharedPreferences(preferenceName, 0);
                this.prefsName = preferenceName;
            }
            // commit writes synchronously, blocking the calling thread until the file is saved;
            // its boolean result is ignored.
            this.prefs.edit().putInt(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void remove2(int type, String preferenceName, String key) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(type), preferenceName, key}, this, changeQuickRedirect, false, "6e3dc667425bd506104236c9802d2766", 4611686018427387904L)) {
            if (!TextUtils.isEmpty(preferenceName) && !TextUtils.isEmpty(key)) {
                if (type == 0) {
                    // A type 0 removal only touches the memory map; a value with the same names on
                    // disk is left in place.
                    if (this.memoryCache.get(preferenceName) != null) {
                        (this.memoryCache.get(preferenceName)).remove(key);
                    }
                } else {
                    this.remove(preferenceName, key);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), preferenceName, key}, this, changeQuickRedirect, false, "6e3dc667425bd506104236c9802d2766");
        }
    }


    private void remove(String preferenceName, String key) {
        try {
            if (this.prefs == null || !preferenceName.equals(this.prefsName)) {
                this.prefs = VideoCacheManager.getInstance().appContext.getSharedPreferences(preferenceName, 0);
                this.prefsName = preferenceName;
            }
            this.prefs.edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
