// Stand-in for the edfu camera device listeners (no build of the edfu camera is served): camera state and
// preview frame data.
package com.meituan.android.edfu.camerainterface.cameraDevice;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;

public class CameraDeviceListener {

    public interface CameraStateCallback {
        void onCameraReady(Object surface, CameraSize size);

        void onError(int code, String message);
    }

    public interface EnvRegistryListener {
        void onFrameData(byte[] data, int width, int height, int format, int extra, int sensorOrientation);
    }

    private CameraDeviceListener() {
    }
}
