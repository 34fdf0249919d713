/*
 * Presents a React Native ReadableArray through the module argument-array interface as a read-only
 * view. Reads go by index to the wrapped array; nested arrays and maps are wrapped again on the
 * way out, and element types are mapped through ReadableMapWrapper.transformType. No push method
 * or copyFrom writes anything: with MCDebug.isDebug true they throw UnsupportedOperationException,
 * otherwise they return this unchanged, so outside debug mode writes are dropped without notice.
 * As in MRNPromiseWrapper, each method first lets PatchProxy take the call when
 * changeQuickRedirect supports it.
 */
package com.meituan.doraemon.modules.mrn;

import com.meituan.doraemon.api.mrn.ReadableMapWrapper;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

public class ReadableArrayWrapper implements IModuleMethodArgumentArray, Cloneable {
    /**
     * Static hook checked first in every method; when PatchProxy.isSupport accepts it, the result
     * of accessDispatch is returned and the body below is not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every read dereferences this field without a null check, so a null array makes each read
     * throw NullPointerException.
     */
    private ReadableArray baseReadableArray;

    public ReadableArrayWrapper(@NonNull ReadableArray readableArray) {
        Object[] args = {readableArray};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "757a07487507f8ab22c2c8cdbd3fd60b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "757a07487507f8ab22c2c8cdbd3fd60b");
        } else {
            this.baseReadableArray = readableArray;
        }
    }

    /**
     * Returns the wrapped instance itself, so changes callers make through it are not isolated
     * from this wrapper.
     */
    public ReadableArray getBaseValue() {
        return this.baseReadableArray;
    }

    /**
     * Returns this for chaining, letting one wrapper be pointed at another array in place.
     */
    public ReadableArrayWrapper setBaseValue(ReadableArray readableArray) {
        this.baseReadableArray = readableArray;
        return this;
    }

    @Override
    public ReadableArrayWrapper clone() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f3f809796a95a2be3f7115c2137b4c32", 4611686018427387904L)) {
            return (ReadableArrayWrapper) PatchProxy.accessDispatch(args, this, redirect, false, "f3f809796a95a2be3f7115c2137b4c32");
        }
        try {
            // Shallow copy: clone and original wrap the same ReadableArray until one of them calls
            // setBaseValue.
            return (ReadableArrayWrapper) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public int size() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b8d4cdf400ffcd4c60e4e2efbd447be3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "b8d4cdf400ffcd4c60e4e2efbd447be3")).intValue();
        }
        // An empty array gives 0, so valid indexes run from 0 to size() - 1.
        return this.baseReadableArray.size();
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public boolean isNull(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "18c8630b2a6692d7cda661a3e6ea3295", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "18c8630b2a6692d7cda661a3e6ea3295")).booleanValue();
        }
        // No bounds check here; the index goes straight to the wrapped array.
        return this.baseReadableArray.isNull(i);
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public boolean getBoolean(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b5c89197be300549d300c94957e06222", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "b5c89197be300549d300c94957e06222")).booleanValue();
        }
        // Neither the index nor the element's type is checked here; both are left to the wrapped
        // array.
        return this.baseReadableArray.getBoolean(i);
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public double getDouble(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4f714eb4abf34da7ba9dd5d3048bacae", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, this, redirect, false, "4f714eb4abf34da7ba9dd5d3048bacae")).doubleValue();
        }
        // Returned unchanged from the wrapped array; the result is unboxed by the patch branch
        // only when dispatch takes over.
        return this.baseReadableArray.getDouble(i);
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public int getInt(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b03e22f642457dca73f12e3385013ac", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "9b03e22f642457dca73f12e3385013ac")).intValue();
        }
        // The int comes directly from the wrapped array, with no rounding or range handling in
        // this wrapper.
        return this.baseReadableArray.getInt(i);
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public String getString(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d3517488f5b340429060efc68423da40", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "d3517488f5b340429060efc68423da40");
        }
        // The string is returned as the wrapped array gives it, with no conversion from other
        // element types.
        return this.baseReadableArray.getString(i);
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray getArray(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a66db77ea053c6d122f3e48ea3a9c3fc", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "a66db77ea053c6d122f3e48ea3a9c3fc");
        }
        // The nested array is read fresh on each call and wrapped below.
        ReadableArray array = this.baseReadableArray.getArray(i);
        // A null child gives null instead of a wrapper around null, which would throw on its first
        // read; each non-null call builds a new wrapper, so two calls for one index return
        // distinct objects over the same array.
        if (array != null) {
            return new ReadableArrayWrapper(array);
        }
        return null;
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentMap getMap(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "42e3bf31153a4f4d8ff24a89a9844666", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(args, this, redirect, false, "42e3bf31153a4f4d8ff24a89a9844666");
        }
        // The nested map is read fresh on each call and wrapped below.
        ReadableMap map = this.baseReadableArray.getMap(i);
        // As with getArray, null stays null and each non-null result is a new ReadableMapWrapper.
        if (map != null) {
            return new ReadableMapWrapper(map);
        }
        return null;
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public ModuleArgumentType getType(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e82e3b03de0c12935aa04b5afdb0ca17", 4611686018427387904L)) {
            return (ModuleArgumentType) PatchProxy.accessDispatch(args, this, redirect, false, "e82e3b03de0c12935aa04b5afdb0ca17");
        }
        // ReadableMapWrapper's shared mapping translates React Native's element type, so arrays
        // and maps report types the same way.
        return ReadableMapWrapper.transformType(this.baseReadableArray.getType(i));
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushNull() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ecf225f61ab3f0bdfe7725de53252f85", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "ecf225f61ab3f0bdfe7725de53252f85");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushBoolean(boolean z) {
        // The boolean is boxed as a Byte for the patch arguments: true becomes 1 and false becomes
        // 0.
        Object[] args = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dc4b0a18917abe4820e999d1cb406919", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "dc4b0a18917abe4820e999d1cb406919");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushDouble(double d) {
        // The double is boxed only to pass it to PatchProxy; it is not stored anywhere.
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5bb9ebc04622cba1dc95d49ef8bc149c", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "5bb9ebc04622cba1dc95d49ef8bc149c");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushInt(int i) {
        // The int is boxed only to pass it to PatchProxy; it is not stored anywhere.
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "30a2c2eda115f286964e53a86ab4a707", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "30a2c2eda115f286964e53a86ab4a707");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushString(String str) {
        // The string, null included, is neither checked nor stored.
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a735a53d9ffba53c1b46209e2225afe5", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "a735a53d9ffba53c1b46209e2225afe5");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushArray(IModuleMethodArgumentArray iModuleMethodArgumentArray) {
        // The passed array is ignored entirely: none of its elements are copied, and it is not
        // wrapped or kept.
        Object[] args = {iModuleMethodArgumentArray};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d0e5994e08a7d11457f29e098b48c774", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "d0e5994e08a7d11457f29e098b48c774");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushMap(IModuleMethodArgumentMap iModuleMethodArgumentMap) {
        // The passed map is ignored entirely and nothing is added to the wrapped array.
        Object[] args = {iModuleMethodArgumentMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "97a4b15c81de78dc1f4c892b50499b14", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "97a4b15c81de78dc1f4c892b50499b14");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray pushCollection(Collection<?> collection) {
        // The collection is not iterated, so its size and contents have no effect, and null is
        // accepted.
        Object[] args = {collection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "550b214cf999be45738ef1726901554b", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "550b214cf999be45738ef1726901554b");
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }

    /**
     * Unlike the other writers, which add one value, this would replace the contents; outside
     * debug mode it returns this with the original elements still in place.
     */
    @Override // com.meituan.doraemon.api.basic.IModuleMethodArgumentArray
    public IModuleMethodArgumentArray copyFrom(Collection<?> collection) {
        Object[] args = {collection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b1349a49f8358920387136d145d3a5b5", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(args, this, redirect, false, "b1349a49f8358920387136d145d3a5b5");
        } else if (MCDebug.isDebug()) {
            // The same debug-only exception as the push methods, so callers see this wrapper's
            // read-only nature only when MCDebug.isDebug is true.
            throw new UnsupportedOperationException("ReadableArray don't support write ！！！");
        } else {
            return this;
        }
    }
}
