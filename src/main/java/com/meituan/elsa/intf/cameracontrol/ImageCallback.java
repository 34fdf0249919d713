/*
 * Delivers frames as Bitmaps and reports a finished recording with its type, status, file path and
 * cost, or a failure.
 */
package com.meituan.elsa.intf.cameracontrol;

import android.graphics.Bitmap;

public interface ImageCallback {

    void onFrame(Bitmap bitmap);

    void onRecordFinished(int type, int status, String filePath, long codeCost);

    void onFailed(int i, String s);
}
