/*
 * Adapts a SimpleSettableFuture to a WebView ValueCallback by completing the future with the
 * received value.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.msc.jse.common.futures.SimpleSettableFuture;

public final class FutureCallback implements ValueCallback {

    private final SimpleSettableFuture future;

    public FutureCallback(SimpleSettableFuture future) {
        this.future = future;
    }

    public static ValueCallback create(SimpleSettableFuture future) {
        return new FutureCallback(future);
    }

    @Override
    public void onReceiveValue(Object value) {
        // Casts to String, so a non-String value throws ClassCastException before the future is
        // set.
        this.future.set((String) value);
    }
}
