// Stand-in for the edfu device orientation detector (no build of the edfu camera is served): it reports the
// rotation of the display it is given; there is no sensor feed here.
package com.meituan.android.edfu.camerainterface.cameraOrientation;

import android.content.Context;
import android.view.Display;

public class OrientationDetector {

    public interface OrientationCallback {
        void onOrientationChanged(int orientation);

        void onDisplayRotationChanged(int rotation);
    }

    private final OrientationCallback callback;
    private boolean enabled = true;

    public OrientationDetector(Context context, OrientationCallback callback) {
        this.callback = callback;
    }

    public void setDisplay(Display display) {
        if (enabled && display != null && callback != null) {
            callback.onDisplayRotationChanged(display.getRotation() * 90);
        }
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
