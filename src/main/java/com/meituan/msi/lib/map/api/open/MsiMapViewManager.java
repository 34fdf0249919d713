/*
 * Keeps a process-wide registry of map views, keyed by a string built from an app id and a map id.
 * Callers build the key with generateKey, store a view with setMapViews, and look it up with
 * getCurrentMsiMapView. Each method first lets PatchProxy take over the call when a patch is
 * present.
 */
package com.meituan.msi.lib.map.api.open;

import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MsiMapViewManager {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references let a registered view be collected, so a lookup can return a reference whose
     * get() yields null.
     */
    private static final HashMap<String, WeakReference<MsiMapView>> mapViews = new HashMap<>();

    public static WeakReference<MsiMapView> getCurrentMsiMapView(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns null when the key was never registered.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ace1a1fac8d907af7ff1415474a04448", 4611686018427387904L) ? (WeakReference) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ace1a1fac8d907af7ff1415474a04448") : mapViews.get(key);
    }

    public static void setMapViews(String key, MsiMapView msiMapView) {
        Object[] objArr = {key, msiMapView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "87bcbec177b0c711b69d5732ac5c9616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "87bcbec177b0c711b69d5732ac5c9616");
        } else {
            // A second registration under the same key replaces the earlier reference.
            mapViews.put(key, new WeakReference<>(msiMapView));
        }
    }

    public static String generateKey(String appId, String mapId) {
        Object[] objArr = {appId, mapId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // For example, appId "a" and mapId "7" give "a_7", and a null part becomes "null".
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "82a5ff2bcfacde5699def219f04751ea", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "82a5ff2bcfacde5699def219f04751ea") : appId + "_" + mapId;
    }
}
