/*
 * Deprecated callback interface with start, width-and-height progress and end notifications.
 */
package com.dianping.imagemanager.utils;

@Deprecated
public interface ImageSizeCallback {

    void onStart();

    void onProgress(int width, int height);

    void onEnd();
}
