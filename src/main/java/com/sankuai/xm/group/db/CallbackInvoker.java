package com.sankuai.xm.group.db;

import com.sankuai.xm.base.callback.Callback;

public class CallbackInvoker {
    // A code of 0 means success; anything else is reported as a failure.
    public <T> void invokeCallback(Callback<T> callback, T result, int code, String reason) {
        // With no callback the result is silently dropped.
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess(result);
        } else {
            // On failure the result is discarded; only code and reason are passed.
            callback.onFailure(code, reason);
        }
    }

}
