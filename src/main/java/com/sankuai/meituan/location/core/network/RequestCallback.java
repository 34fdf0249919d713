package com.sankuai.meituan.location.core.network;

import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * This forwards HttpManager results to the native object identified by nativePtr.
 */
public class RequestCallback implements HttpManager.Callback {
    private long nativePtr;

    public RequestCallback(long nativePtr) {
        this.nativePtr = 0;
        // The pointer is stored as given. The check before each callback decides whether native
        // code is called.
        this.nativePtr = nativePtr;
    }

    private native void nativeInitialize();

    private native void nativeOnSuccess(String result);

    private native void nativeOnFailure(String result);

    private native void nativeFinalize();

    @Override
    public void onSuccess(String result) {
        // only forward to native code while the native peer is valid
        if (NativeChecker.check(nativePtr)) {
            this.nativeOnSuccess(result);
        }
    }

    @Override
    public void onFailure(String result) {
        // only forward to native code while the native peer is valid
        if (NativeChecker.check(nativePtr)) {
            this.nativeOnFailure(result);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
