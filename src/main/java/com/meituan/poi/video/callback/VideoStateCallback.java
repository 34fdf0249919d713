/*
 * Hooks signalled when a video flow starts and when it finishes.
 */
package com.meituan.poi.video.callback;

public interface VideoStateCallback {
    void onStart();

    void onFinish();
}
