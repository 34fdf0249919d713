/*
 * Adapts a React Native Promise to the module result-callback interface, so module code reports an
 * outcome through success or fail and the promise is settled. success resolves with the underlying
 * map only when the argument is a WritableMapWrapper, and with null otherwise; fail rejects using
 * the numeric code turned into a string. Every method first offers the call to PatchProxy, and
 * when it reports support, accessDispatch runs instead of the body. Both outcomes are dropped
 * silently while the held promise is null.
 */
package com.meituan.doraemon.modules.mrn;

import com.meituan.doraemon.api.mrn.WritableMapWrapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MRNPromiseWrapper implements IModuleResultCallback, Cloneable {

    /**
     * Static hook read at the start of every method; when PatchProxy.isSupport accepts it, the
     * method's own body is skipped, including the field assignment in the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaceable through setPromise; while it is null, success and fail do nothing.
     */
    private Promise promise;

    public MRNPromiseWrapper(@NonNull Promise promise) {
        Object[] args = {promise};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5aeb0bbd7493c8056a1ffaafd5f882a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5aeb0bbd7493c8056a1ffaafd5f882a6");
        } else {
            this.promise = promise;
        }
    }

    /**
     * Returns this for chaining; there is no null check, so passing null turns later success and
     * fail calls into no-ops.
     */
    public MRNPromiseWrapper setPromise(Promise promise) {
        this.promise = promise;
        return this;
    }

    @Override // com.meituan.doraemon.api.basic.IModuleResultCallback
    public void success(@Nullable IModuleMethodArgumentMap iModuleMethodArgumentMap) {
        Object[] args = {iModuleMethodArgumentMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f98e015b0d1bc67418a82bb570110a04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f98e015b0d1bc67418a82bb570110a04");
            return;
        }
        // Read once into a local so the null check and the resolve act on the same reference.
        Promise currentPromise = this.promise;
        if (currentPromise != null) {
            // Any other map implementation, or a null argument, resolves the promise with null
            // rather than with its contents.
            if (iModuleMethodArgumentMap instanceof WritableMapWrapper) {
                currentPromise.resolve(((WritableMapWrapper) iModuleMethodArgumentMap).getBaseValue());
            } else {
                currentPromise.resolve(null);
            }
        }
    }

    @Override // com.meituan.doraemon.api.basic.IModuleResultCallback
    public void fail(int i, String str) {
        Object[] args = {new Integer(i), str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "687a99bd5f81691a941bd8769d556f15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "687a99bd5f81691a941bd8769d556f15");
            return;
        }
        Promise currentPromise = this.promise;
        if (currentPromise != null) {
            // The code is passed as the reject code in text form, so fail(404, "x") rejects with
            // code "404" and message "x".
            currentPromise.reject(String.valueOf(i), str);
        }
    }

    @Override
    public MRNPromiseWrapper clone() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2d4f8e64c1751f91910bde52388b6002", 4611686018427387904L)) {
            return (MRNPromiseWrapper) PatchProxy.accessDispatch(args, this, redirect, false, "2d4f8e64c1751f91910bde52388b6002");
        }
        try {
            // Shallow copy: the clone holds the same Promise, so settling through either copy
            // settles that one promise unless setPromise is called on the clone.
            return (MRNPromiseWrapper) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
