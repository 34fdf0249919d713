/*
 * Deprecated callback interface with start, loaded-Bitmap and end notifications.
 */
package com.dianping.imagemanager.utils;

import android.graphics.Bitmap;

@Deprecated
public interface BitmapCallback {

    void onStart();

    void onLoaded(Bitmap bitmap);

    void onEnd();
}
