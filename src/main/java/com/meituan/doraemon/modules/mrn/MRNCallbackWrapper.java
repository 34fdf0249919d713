/*
 * Adapts a React Native Callback to the module result interface: success passes the wrapped bridge
 * map, or a single null; fail passes the code and message as two arguments.
 */
package com.meituan.doraemon.modules.mrn;

import com.meituan.doraemon.api.mrn.WritableMapWrapper;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;

public final class MRNCallbackWrapper implements IModuleResultCallback {
    private Callback callback;

    public MRNCallbackWrapper(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void success(@Nullable IModuleMethodArgumentMap results) {
        if (results instanceof WritableMapWrapper) {
            callback.invoke(((WritableMapWrapper) results).getBaseValue());
        } else {
            // The explicit array makes the varargs call receive one null argument instead of a
            // null argument array.
            callback.invoke(new Object[]{null});
        }
    }

    @Override
    public void fail(int errorCode, String msg) {
        callback.invoke(errorCode, msg);
    }
}
