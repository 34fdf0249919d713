/*
 * Reports a capture as a Bitmap with an untyped extra Map, or an error code and message.
 */
package com.meituan.elsa.intf.cameracontrol;

import android.graphics.Bitmap;

import java.util.Map;

public interface CaptureCallback {
    void onCaptured(Bitmap bitmap, Map extra);

    void onCaptureError(int i, String s);
}
