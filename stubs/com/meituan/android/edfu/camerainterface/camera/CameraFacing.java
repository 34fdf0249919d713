// Stand-in for the edfu camera interface's facing constants (no build of the edfu camera is served).
package com.meituan.android.edfu.camerainterface.camera;

public class CameraFacing {
    public static final int BACK = 0;
    public static final int FRONT = 1;

    private CameraFacing() {
    }
}
