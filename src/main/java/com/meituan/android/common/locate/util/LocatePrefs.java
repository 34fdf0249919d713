/*
 * Supplies the SharedPreferences store for location code, opened through MapStorage under a name
 * made from a fixed prefix plus the key in the location config.
 */
package com.meituan.android.common.locate.util;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.LocateConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.MapFoundationContext;
import com.sankuai.meituan.mapfoundation.storage.MapStorage;

public class LocatePrefs {

    /**
     * Public and mutable, so changing it makes later calls open a differently named store.
     */
    public static String keyPrefix = "map_locate_";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SharedPreferences getLocatePreferences() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hotfix patch dispatch
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1a1fd156d88ca99ac7fcf2176c83e0d4", 4611686018427387904L)) {
            // When the patch proxy applies, its result is returned and the normal lookup below is
            // skipped.
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1a1fd156d88ca99ac7fcf2176c83e0d4");
        }
        // Runs on every call, before MapStorage is asked for a store.
        MapFoundationContext.init(AppContextHolder.getContext());
        // With a config key of "abc", the store name is "map_locate_abc".
        return MapStorage.getSharedPreferences(keyPrefix + LocateConfig.getConfig(AppContextHolder.getContext()).getKey(), 1);
    }
}
