/*
 * Holds a key string and a map from strings to string-to-string maps. The constructor creates the
 * empty outer map unless PatchProxy takes over the call, and setCacheKey only stores the key it is
 * given.
 */
package com.meituan.msc.mmpviews.list.msclist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ListCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String cacheKey;
    /**
     * Outer map is keyed by string, and each value is its own string-to-string map; it stays null
     * if construction was handed to PatchProxy.
     */
    private HashMap<String, HashMap<String, String>> cache;

    public ListCache() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be3d2c7562d3397b51a365ccb2acb0d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be3d2c7562d3397b51a365ccb2acb0d4");
            return;
        }
        this.cache = new HashMap<>();
    }

    public void setCacheKey(String str) {
        this.cacheKey = str;
    }
}
