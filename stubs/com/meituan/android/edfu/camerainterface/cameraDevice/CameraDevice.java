// Stand-in for the edfu camera device callbacks (no build of the edfu camera is served).
package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.graphics.Bitmap;
import android.hardware.Camera;

public class CameraDevice {

    public interface PictureCallback {
        void onPictureTaken(byte[] data, Camera camera, Bitmap bitmap);
    }

    private CameraDevice() {
    }
}
