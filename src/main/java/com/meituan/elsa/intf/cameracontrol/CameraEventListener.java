/*
 * Receives camera events: a zoom value, a focus point with a flag, a boolean state, and errors as
 * an int code with a message.
 */
package com.meituan.elsa.intf.cameracontrol;

import android.graphics.PointF;

public interface CameraEventListener {
    void onZoomChanged(float value);
    void onFocusChanged(PointF pointF, boolean b);
    void onStateChanged(boolean state);
    void onError(int i, String s);
}
