/*
 * Result channel from a preload provider: a response on success, or a message with an integer code
 * on failure.
 */
package com.meituan.msi.api.preload;

public interface PreloadBizCallback {
    void onSuccess(PreloadBizResp resp);
    void onError(String message, int code);
}
