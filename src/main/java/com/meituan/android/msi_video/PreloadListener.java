/*
 * Callback contract receiving a preload's success, or its error code and message.
 */
package com.meituan.android.msi_video;

public interface PreloadListener {
    public void onSuccess(String arg);
    public void onError(String arg, int errorCode, String msg);
}
