/*
 * Adapts a Map with String keys to the ReadableMap interface so values can be read by key. Unlike
 * GenericReadableArray, the typed getters do not throw when a key is missing or holds another
 * type: getBoolean, getDouble, getInt and getString fall back to false, 0.0, 0 and an empty
 * string, while getArray, getMap and getDynamic return null. Nested List and Map values are
 * wrapped on each call in a new GenericReadableArray or GenericReadableMap over the same object,
 * so nothing is copied until toHashMap. Methods that carry a PatchProxy check hand the call to
 * accessDispatch when it reports a patch for them.
 */
package com.meituan.msc.jse.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GenericReadableMap<T extends Map<String, ?>> implements ReadableMap {
    /**
     * Static, so one value serves every instance; this class never assigns it, and each checked
     * method passes it as the redirect argument to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wrapped map, kept by reference; when it is null, hasKey, getEntryIterator, keySetIterator
     * and toHashMap all behave as if it were empty.
     */
    private T rawMap;

    public GenericReadableMap(T rawMap) {
        Object[] objArr = {rawMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1d4a33eed53d256b56664df1a1b1a387", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "1d4a33eed53d256b56664df1a1b1a387");
        } else {
            // No copy is made, so changes to the caller's map show through every later read.
            this.rawMap = rawMap;
        }
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    public int size() {
        return 0;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    public boolean hasKey(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6ec056796301695d29963ea8367f8a23", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "6ec056796301695d29963ea8367f8a23")).booleanValue();
        }
        T map = this.rawMap;
        // Uses containsKey rather than get, so a key mapped to null still counts as present: for
        // {"a": null}, hasKey("a") is true and isNull("a") is also true.
        return map != null && map.containsKey(name);
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    public boolean isNull(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "72f92b0e15aff56433a8b5e36ce9bfe8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "72f92b0e15aff56433a8b5e36ce9bfe8")).booleanValue();
        }
        // A missing key and a key mapped to null both read as null here, so isNull("missing")
        // returns true; pair it with hasKey to tell the two apart.
        if (this.rawMap.get(name) != null) {
            return false;
        }
        return true;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    public boolean getBoolean(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "52e3c0e10f390c3204cf2c15fd4faaf5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "52e3c0e10f390c3204cf2c15fd4faaf5")).booleanValue();
        }
        Object value = this.rawMap.get(name);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Any non-Boolean value, including the string "true" or a missing key, yields false, so a
        // false result does not show whether the key was set.
        return false;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    public double getDouble(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a179875163d9ac1a48fa35a2b98c505b", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, redirect, false, "a179875163d9ac1a48fa35a2b98c505b")).doubleValue();
        }
        Object value = this.rawMap.get(name);
        // Any Number subclass is widened, so an Integer 7 gives 7.0; a missing key or a non-number
        // gives 0.0.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return 0.0d;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    public int getInt(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e9ea68da3feee48c9a2a8d3ba44da3c0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "e9ea68da3feee48c9a2a8d3ba44da3c0")).intValue();
        }
        Object value = this.rawMap.get(name);
        if (value instanceof Number) {
            // intValue narrows toward zero without rounding: a Double 2.9 gives 2 and a Double
            // -2.9 gives -2, while a missing key or a non-number gives 0, the same as a stored 0.
            return ((Number) value).intValue();
        }
        return 0;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @Nullable
    public String getString(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "abade744b2997a3edef43776fedbef6d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "abade744b2997a3edef43776fedbef6d");
        }
        Object value = this.rawMap.get(name);
        if (value instanceof String) {
            return (String) value;
        }
        // A missing key or a non-String value yields an empty string, not null.
        return "";
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @Nullable
    public ReadableArray getArray(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b8cb2677a997b1eadb648ffcdd189e97", 4611686018427387904L)) {
            return (ReadableArray) PatchProxy.accessDispatch(objArr, this, redirect, false, "b8cb2677a997b1eadb648ffcdd189e97");
        }
        Object value = this.rawMap.get(name);
        // Only java.util.List values match; each call builds a new GenericReadableArray over that
        // same list, so the wrapper shares its data, and anything else, including a missing key,
        // gives null.
        if (value instanceof List) {
            return new GenericReadableArray((List) value);
        }
        return null;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @Nullable
    public ReadableMap getMap(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6c9595f41baac7d70febe1a78a4994db", 4611686018427387904L)) {
            return (ReadableMap) PatchProxy.accessDispatch(objArr, this, redirect, false, "6c9595f41baac7d70febe1a78a4994db");
        }
        Object value = this.rawMap.get(name);
        // Nested Map values are wrapped the same way in a new GenericReadableMap that shares the
        // inner map; a non-Map value or a missing key gives null.
        if (value instanceof Map) {
            return new GenericReadableMap((Map) value);
        }
        return null;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @NonNull
    public Dynamic getDynamic(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c98caaa08e894c40669c1203e7d0ef4f", 4611686018427387904L)) {
            return (Dynamic) PatchProxy.accessDispatch(objArr, this, redirect, false, "c98caaa08e894c40669c1203e7d0ef4f");
        }
        Object value = this.rawMap.get(name);
        // Only values that already implement Dynamic are returned; otherwise the result is null.
        if (value instanceof Dynamic) {
            return (Dynamic) value;
        }
        return null;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @NonNull
    public ReadableType getType(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "fdbffa28bb512b8ace22fb9829b6a330", 4611686018427387904L)) {
            return (ReadableType) PatchProxy.accessDispatch(objArr, this, redirect, false, "fdbffa28bb512b8ace22fb9829b6a330");
        }
        Object value = this.rawMap.get(name);
        if (value == null) {
            return ReadableType.Null;
        }
        // Checks run in the order Boolean, Number, String, ReadableArray, ReadableMap; a value of
        // any other class, such as a plain ArrayList or HashMap, is reported as Null.
        if (value instanceof Boolean) {
            return ReadableType.Boolean;
        }
        if (value instanceof Number) {
            return ReadableType.Number;
        }
        if (value instanceof String) {
            return ReadableType.String;
        }
        if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Null;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @NonNull
    public Iterator<Map.Entry<String, Object>> getEntryIterator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9b79d41d254849160ee382bac2cbed5e", 4611686018427387904L)) {
            return (Iterator) PatchProxy.accessDispatch(objArr, this, redirect, false, "9b79d41d254849160ee382bac2cbed5e");
        } else if (this.rawMap == null) {
            return Collections.emptyIterator();
        } else {
            // Walks the wrapped map's own entry set, so values arrive raw with nested Lists and
            // Maps left unwrapped, and Iterator.remove, where the map supports it, deletes from
            // the wrapped map.
            return (Iterator) this.rawMap.entrySet().iterator();
        }
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @NonNull
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> iterator;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f102e2bc31821ac43fed6ab4cd4a66bc", 4611686018427387904L)) {
            return (ReadableMapKeySetIterator) PatchProxy.accessDispatch(objArr, this, redirect, false, "f102e2bc31821ac43fed6ab4cd4a66bc");
        }
        // The key iterator is taken once here and captured by the anonymous class below, so the
        // returned object can be walked only once; call keySetIterator again for a fresh pass.
        T map = this.rawMap;
        if (map != null) {
            iterator = map.keySet().iterator();
        } else {
            iterator = null;
        }
        // Exposes the captured key iterator through the hasNextKey/nextKey pair, and a null map
        // behaves as an empty key set.
        return new ReadableMapKeySetIterator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msc.jse.bridge.ReadableMapKeySetIterator
            public boolean hasNextKey() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "00b135ce30add4cc546f8383e8917e52", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "00b135ce30add4cc546f8383e8917e52")).booleanValue();
                } else if (iterator == null || !iterator.hasNext()) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override // com.meituan.msc.jse.bridge.ReadableMapKeySetIterator
            public String nextKey() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "88815c4858ca1e187073a3af5f47ab79", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "88815c4858ca1e187073a3af5f47ab79");
                } else if (iterator == null) {
                    // With a null map, nextKey returns null instead of throwing; otherwise,
                    // calling it after hasNextKey returns false lets iterator.next throw
                    // NoSuchElementException.
                    return null;
                } else {
                    return (String) iterator.next();
                }
            }
        };
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    @NonNull
    public HashMap<String, Object> toHashMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "07ecef85fedae16bdabecf492a7d2f86", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, redirect, false, "07ecef85fedae16bdabecf492a7d2f86");
        }
        T map = this.rawMap;
        // Shallow copy: the top-level entries go into a new HashMap the caller may change, but
        // nested List or Map values are the same objects as in the wrapped map and are not
        // converted.
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }

    @Override // com.meituan.msc.jse.bridge.ReadableMap
    public String removeString(@NonNull String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b141604f6b017572f85ebba4a4e8b473", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "b141604f6b017572f85ebba4a4e8b473");
        }
        // Removal is not offered: unless a patch intercepts the call, every key gets an
        // UnsupportedOperationException and the map is left unchanged.
        throw new UnsupportedOperationException("removeString is not supported");
    }
}
