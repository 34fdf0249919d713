/*
 * Holds arbitrary objects under string keys: put writes into the values map and replaces any
 * earlier object stored under the same key.
 */
package com.meituan.android.hplus.ripper.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ObjectStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> values;
    private Map<Class, Map<String, Object>> valuesByType;

    public ObjectStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52b4dc40972017599cc70ec3bc77b317", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52b4dc40972017599cc70ec3bc77b317");
            return;
        }
        values = new HashMap<>();
        valuesByType = new HashMap<>();
    }

    public void put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "53dc9dd2de4bbf2b015bfbe01dcfe67b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "53dc9dd2de4bbf2b015bfbe01dcfe67b");
            return;
        }
        // HashMap accepts a null key and null values, so neither is rejected here.
        values.put(key, value);
    }
}
