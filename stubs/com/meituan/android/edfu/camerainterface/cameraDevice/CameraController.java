// Stand-in for the edfu camera device controller interface (no build of the edfu camera is served): the
// controls the elsa recorder and record view call on the camera device.
package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.hardware.Camera;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;

public interface CameraController {

    void setOpenCallback(CameraDeviceController.OpenCallback callback);

    void setCameraStateCallback(CameraDeviceListener.CameraStateCallback callback);

    void setErrorCallback(Camera.ErrorCallback callback);

    void setPictureCallback(CameraDevice.PictureCallback callback);

    void setEnabled(boolean enabled);

    void setPreviewEnabled(boolean enabled);

    void setCameraToken(String token);

    boolean isCameraOpened();

    int getCameraFacing();

    void setAspectRatio(AspectRatio ratio);

    void setPreviewSize(CameraSize size);

    CameraSize getPreviewSize();

    CameraSize getPictureSize();

    void setFlashMode(int flashMode);

    boolean isZoomSupported();

    float getZoom();

    float getMinZoom();

    float getMaxZoom();

    void zoomTo(float zoom);

    int getMinLevel();

    int getMaxLevel();

    void setLevel(int level);

    boolean isBeautyEnabled();

    boolean isLutEnabled();

    void focusAt(float x, float y, int width, int height, boolean touch);

    void takePicture();

    void onFrameRendered();
}
