/*
 * Adapts a java.util.List to the ReadableArray interface so bridge code can read elements by index
 * through typed getters. Each typed getter first calls checkDataValid, which rejects an
 * out-of-range index or a null element, then tests the element's runtime class and either casts it
 * or throws a RuntimeException naming the mismatch. The list given to the constructor is kept by
 * reference, so later changes to it are visible through size and every getter. Every method starts
 * with a PatchProxy check, and when that check reports a patch for the method, the call is handed
 * to accessDispatch and the body below is skipped.
 */
package com.meituan.msc.jse.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GenericReadableArray<T> implements ReadableArray {
    /**
     * Static, so one value serves every instance; this class never assigns it, and each method
     * passes it as the redirect argument to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing list, not copied; the methods call size and get on it directly, so it must be
     * non-null for them to work.
     */
    @NonNull
    private List<T> data;

    public GenericReadableArray(@NonNull List<T> data) {
        Object[] objArr = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "048aa67a3583a0c529977063f1a64a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "048aa67a3583a0c529977063f1a64a72");
            return;
        }
        // Stores the caller's list itself, so elements added or removed later change what size and
        // the getters report.
        this.data = data;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    public int size() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a173f923819ba00ce4daff01e9c75ee4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "a173f923819ba00ce4daff01e9c75ee4")).intValue();
        }
        return this.data.size();
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    public boolean isNull(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5c08332a1da9b7a277484fbe39dd3677", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "5c08332a1da9b7a277484fbe39dd3677")).booleanValue();
        }
        // The bounds check is done here instead of through checkDataValid, because that helper
        // also throws on a null element, which is exactly the case this method must report as
        // true.
        if (index < 0 || index >= this.data.size()) {
            throw new RuntimeException("index is out of bounds");
        }
        if (this.data.get(index) != null) {
            return false;
        }
        return true;
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    public boolean getBoolean(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f2d608aa971fe0ce1c5a08ec2b789d24", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "f2d608aa971fe0ce1c5a08ec2b789d24")).booleanValue();
        }
        // Throws for index < 0, index >= size() or a null element, so a null slot fails with
        // "value is null" before any type test; for the list [true, null, 2], getBoolean(0)
        // returns true and getBoolean(1) throws.
        checkDataValid(index);
        T value = this.data.get(index);
        if (value == null) {
            throw new RuntimeException("value is null");
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        } else {
            throw new RuntimeException("value is not boolean");
        }
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    public double getDouble(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d832566c1359ce6903a26ce86352ffe8", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, redirect, false, "d832566c1359ce6903a26ce86352ffe8")).doubleValue();
        }
        checkDataValid(index);
        T value = this.data.get(index);
        // Any Number subclass is accepted and widened, so an Integer 5 returns 5.0, while a String
        // such as "5" is not parsed and throws.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new RuntimeException("value is not number");
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    public int getInt(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "957fd3a36ba569b47ea15d971ac01d77", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "957fd3a36ba569b47ea15d971ac01d77")).intValue();
        }
        checkDataValid(index);
        T value = this.data.get(index);
        // Number.intValue narrows without rounding or range checks: a Double 3.7 gives 3, and a
        // Long 4294967297 keeps only its low 32 bits and gives 1.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        throw new RuntimeException("value is not number");
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    @Nullable
    public String getString(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c6097999790488f5fb079ddb40797590", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "c6097999790488f5fb079ddb40797590");
        }
        checkDataValid(index);
        T value = this.data.get(index);
        if (value instanceof String) {
            return (String) value;
        }
        throw new RuntimeException("value is not string");
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    @Nullable
    public ReadableArray getArray(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "38a426c8f16fd91072f3e0537acb0e95", 4611686018427387904L)) {
            return (ReadableArray) PatchProxy.accessDispatch(objArr, this, redirect, false, "38a426c8f16fd91072f3e0537acb0e95");
        }
        checkDataValid(index);
        T value = this.data.get(index);
        // Only an element that already implements ReadableArray is returned; a raw java.util.List
        // element throws "value is not array", whereas GenericReadableMap.getArray wraps List
        // values.
        if (value instanceof ReadableArray) {
            return (ReadableArray) value;
        }
        throw new RuntimeException("value is not array");
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    @Nullable
    public ReadableMap getMap(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1dc1d99ca8d7378fb2d44d4344569694", 4611686018427387904L)) {
            return (ReadableMap) PatchProxy.accessDispatch(objArr, this, redirect, false, "1dc1d99ca8d7378fb2d44d4344569694");
        }
        checkDataValid(index);
        T value = this.data.get(index);
        // Likewise only a ReadableMap instance is accepted; a raw java.util.Map element is not
        // wrapped and throws "value is not map".
        if (value instanceof ReadableMap) {
            return (ReadableMap) value;
        }
        throw new RuntimeException("value is not map");
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    @NonNull
    public Dynamic getDynamic(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "04f977eecda18ccfbcce8ba022b79a27", 4611686018427387904L)) {
            return (Dynamic) PatchProxy.accessDispatch(objArr, this, redirect, false, "04f977eecda18ccfbcce8ba022b79a27");
        }
        checkDataValid(index);
        T value = this.data.get(index);
        // The element must itself implement Dynamic; no wrapper is built around plain values.
        if (value instanceof Dynamic) {
            return (Dynamic) value;
        }
        throw new RuntimeException("value is not dynamic");
    }

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    @NonNull
    public ReadableType getType(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "caafe1d61081afe79d37992fca514887", 4611686018427387904L)) {
            return (ReadableType) PatchProxy.accessDispatch(objArr, this, redirect, false, "caafe1d61081afe79d37992fca514887");
        }
        // Throws on an out-of-range index or a null element, so callers that expect null entries
        // should ask isNull first.
        checkDataValid(index);
        T value = this.data.get(index);
        if (value == null) {
            return ReadableType.Null;
        }
        // Checks run in the order Boolean, Number, String, ReadableArray, ReadableMap; a value of
        // any other class, such as a plain ArrayList or a Dynamic, is reported as Null.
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

    @Override // com.meituan.msc.jse.bridge.ReadableArray
    @NonNull
    public ArrayList<Object> toArrayList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "45c81473779a31e6a12296f05a8423d6", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, redirect, false, "45c81473779a31e6a12296f05a8423d6");
        } else if (this.data == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(this.data);
        }
    }

    /**
     * Shared precondition for the typed getters: index must satisfy 0 <= index < size() and the
     * element there must be non-null, otherwise a RuntimeException carrying the reason is thrown.
     */
    public void checkDataValid(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "dc8ad6a95affc5faa7026a4f26d63170", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "dc8ad6a95affc5faa7026a4f26d63170");
        } else if (index < 0 || index >= this.data.size()) {
            throw new RuntimeException("index is out of bounds");
        } else if (this.data.get(index) == null) {
            throw new RuntimeException("value is null");
        }
    }
}
