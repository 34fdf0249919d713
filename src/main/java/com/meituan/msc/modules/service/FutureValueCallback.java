/*
 * Bridges a WebView-style ValueCallback to a SimpleSettableFuture. Whatever value reaches
 * onReceiveValue becomes the future's result, so code that can only pass a callback still feeds a
 * thread that waits on the future.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.msc.jse.common.futures.SimpleSettableFuture;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FutureValueCallback implements ValueCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The future is owned by the caller of create and is completed from inside onReceiveValue.
     */
    private final SimpleSettableFuture future;

    public FutureValueCallback(SimpleSettableFuture simpleSettableFuture) {
        this.future = simpleSettableFuture;
    }

    /**
     * When an installed Robust patch covers this factory, the patch's callback is returned instead
     * of a new FutureValueCallback.
     */
    public static ValueCallback create(SimpleSettableFuture simpleSettableFuture) {
        Object[] objArr = {simpleSettableFuture};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c62214b3ba9fe505946004c61567e583", 4611686018427387904L)) {
            return (ValueCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c62214b3ba9fe505946004c61567e583");
        }
        return new FutureValueCallback(simpleSettableFuture);
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39c7423e5231a5ec159f6950ec78d935", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39c7423e5231a5ec159f6950ec78d935");
        } else {
            // The raw ValueCallback type hands over an Object, which is cast to String here. A
            // null passes through as a null result. Any other type throws ClassCastException
            // before set is reached, so the future stays unset.
            this.future.set((String) obj);
        }
    }
}
