/*
 * Callback contract for a preload request that reports success or failure by the request's key.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

public interface PreloadCallback {

    void onSuccess(String key);

    void onError(String key, int errorCode, String description);
}
