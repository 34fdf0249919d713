/*
 * Adapts a React Native Promise to the module result callback, so success resolves it and fail
 * rejects it. The promise can be swapped with setPromise, and clone gives a shallow copy that
 * starts out pointing at the same promise.
 */
package com.meituan.doraemon.api.mrn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MRNPromiseWrapper implements IModuleResultCallback, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null after setPromise(null); success and fail check it before use.
     */
    private Promise promise;

    public MRNPromiseWrapper(@NonNull Promise promise2) {
        Object[] objArr = {promise2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97fed643adf071f5cc0b03d4ddd90e10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97fed643adf071f5cc0b03d4ddd90e10");
            return;
        }
        this.promise = promise2;
    }

    /**
     * Returns this for chaining; passing null makes later success and fail calls do nothing.
     */
    public MRNPromiseWrapper setPromise(Promise promise2) {
        this.promise = promise2;
        return this;
    }

    @Override // com.meituan.doraemon.api.basic.IModuleResultCallback
    public void success(@Nullable IModuleMethodArgumentMap iModuleMethodArgumentMap) {
        Object[] objArr = {iModuleMethodArgumentMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f42ba6789ef055c728d44cfe6fcd2a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f42ba6789ef055c728d44cfe6fcd2a0");
            return;
        }
        Promise promise2 = this.promise;
        if (promise2 != null) {
            if (iModuleMethodArgumentMap instanceof WritableMapWrapper) {
                promise2.resolve(((WritableMapWrapper) iModuleMethodArgumentMap).getBaseValue());
            } else {
                promise2.resolve(null);
            }
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleResultCallback
    public void fail(int i, String str) {
        Object[] objArr = {Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "454f6155b2974ec881f2175ef86073f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "454f6155b2974ec881f2175ef86073f9");
            return;
        }
        Promise promise2 = this.promise;
        if (promise2 != null) {
            promise2.reject(String.valueOf(i), str);
        }
    }

    @Override
    public MRNPromiseWrapper clone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d8ea6e8dd89eb86488f2d88d86bf10f", 4611686018427387904L)) {
            return (MRNPromiseWrapper) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d8ea6e8dd89eb86488f2d88d86bf10f");
        }
        try {
            return (MRNPromiseWrapper) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
