/*
 * Keeps one process-wide table of integer pairs per activity name. putImageInfo adds or overwrites
 * an entry in that activity's inner map, getImageInfo hands back the inner map, and clearViewInfo
 * drops it. All callers share the single instance returned by getInstance.
 */
package com.meituan.android.common.weaver.impl.natives;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class ViewInfoManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Outer key is the activity name. Each inner map is created on the first put for that
     * activity.
     */
    private Map<String, Map<Integer, Integer>> activityImageInfo;

    private ViewInfoManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44996287ddb3661807c9934de66cfe5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44996287ddb3661807c9934de66cfe5b");
            return;
        }
        activityImageInfo = new HashMap<>();
    }

    public static ViewInfoManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8267a172e1e294a48fa970bf13f1ecb7", 4611686018427387904L)) {
            return (ViewInfoManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8267a172e1e294a48fa970bf13f1ecb7");
        }
        // The instance is built when the nested Singleton class is first initialized, which the
        // JVM does once, so every call returns the same object.
        return Singleton.INSTANCE;
    }

    public void putImageInfo(String activity, int key, int value) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(key), new Integer(value)}, this, changeQuickRedirect, false, "c04338bd785889d627e31694806321fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(key), new Integer(value)}, this, changeQuickRedirect, false, "c04338bd785889d627e31694806321fc");
            return;
        }
        // The inner map is created lazily, so an activity with no puts has no entry at all.
        Map<Integer, Integer> info = activityImageInfo.get(activity);
        if (info == null) {
            info = new HashMap<>();
            activityImageInfo.put(activity, info);
        }
        // Putting an existing key replaces its previous value.
        info.put(key, value);
    }

    public Map<Integer, Integer> getImageInfo(String activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "a8871a6fff8218db3f91d60662811a12", 4611686018427387904L)) {
            return (Map<Integer, Integer>) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "a8871a6fff8218db3f91d60662811a12");
        }
        // Returns the stored map itself, so later puts show up in it. Returns null for an activity
        // never filled or already cleared.
        return activityImageInfo.get(activity);
    }

    public void clearViewInfo(String activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "5e7645d22ce9c544ce581150db3ce86b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "5e7645d22ce9c544ce581150db3ce86b");
            return;
        }
        // Drops the whole inner map for that activity. Removing an unknown name does nothing.
        activityImageInfo.remove(activity);
    }

    public static final class Singleton {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ViewInfoManager INSTANCE = new ViewInfoManager();
    }
}
