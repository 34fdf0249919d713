// Stand-in for the edfu orientation listener (no build of the edfu camera is served): it hands the rotation
// of the display it is given to its callback; there is no sensor feed here.
package com.meituan.android.edfu.camerainterface.cameraOrientation;

import android.content.Context;
import android.view.Display;

public class OrientationListener {

    public interface OrientationCallback {
        void setRotation(int rotation);
    }

    private final OrientationCallback callback;
    private boolean enabled = true;

    public OrientationListener(Context context, OrientationCallback callback) {
        this.callback = callback;
    }

    public void updateDisplay(Display display) {
        if (enabled && display != null && callback != null) {
            callback.setRotation(display.getRotation() * 90);
        }
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
