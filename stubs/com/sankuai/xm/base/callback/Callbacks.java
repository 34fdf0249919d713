package com.sankuai.xm.base.callback;

import com.sankuai.xm.im.Callback2;

/**
 * Stand-in for the IM SDK's null-safe callback helpers.
 */
public final class Callbacks {

    private Callbacks() {
    }

    public static <T> void onSuccess(Callback2<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void onFailure(Callback2<?> callback, int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
