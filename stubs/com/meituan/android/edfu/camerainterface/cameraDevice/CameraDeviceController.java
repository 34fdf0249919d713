// Stand-in for the edfu camera device (the camera device is not rebuilt here): opening it fails with "no
// camera device", it delivers no frames and takes no pictures; settings are kept and read back.
package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraFacing;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;

public class CameraDeviceController implements CameraController {

    public interface OpenCallback {
        void onOpenSuccess(Object param, CameraSize previewSize);

        void onOpenFail(int errorCode, String errorMsg);
    }

    public static final int ERROR_NO_CAMERA = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OpenCallback openCallback;
    private CameraDeviceListener.CameraStateCallback stateCallback;
    private int facing = CameraFacing.BACK;
    private boolean enabled;
    private boolean previewEnabled;
    private String cameraToken;
    private AspectRatio aspectRatio = AspectRatio.DEFAULT;
    private CameraSize previewSize;
    private int flashMode;

    /**
     * 打开摄像头：没有摄像头设备，回调打开失败
     */
    public void open(int facing) {
        this.facing = facing;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openCallback != null) {
                    openCallback.onOpenFail(ERROR_NO_CAMERA, "no camera device");
                }
                if (stateCallback != null) {
                    stateCallback.onError(ERROR_NO_CAMERA, "no camera device");
                }
            }
        });
    }

    public void close() {
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    @Override
    public void setOpenCallback(OpenCallback callback) {
        this.openCallback = callback;
    }

    @Override
    public void setCameraStateCallback(CameraDeviceListener.CameraStateCallback callback) {
        this.stateCallback = callback;
    }

    @Override
    public void setErrorCallback(Camera.ErrorCallback callback) {
    }

    @Override
    public void setPictureCallback(CameraDevice.PictureCallback callback) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    @Override
    public void setCameraToken(String token) {
        this.cameraToken = token;
    }

    @Override
    public boolean isCameraOpened() {
        return false;
    }

    @Override
    public int getCameraFacing() {
        return facing;
    }

    @Override
    public void setAspectRatio(AspectRatio ratio) {
        this.aspectRatio = ratio;
    }

    @Override
    public void setPreviewSize(CameraSize size) {
        this.previewSize = size;
    }

    @Override
    public CameraSize getPreviewSize() {
        return previewSize;
    }

    @Override
    public CameraSize getPictureSize() {
        return null;
    }

    @Override
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    @Override
    public boolean isZoomSupported() {
        return false;
    }

    @Override
    public float getZoom() {
        return 1f;
    }

    @Override
    public float getMinZoom() {
        return 1f;
    }

    @Override
    public float getMaxZoom() {
        return 1f;
    }

    @Override
    public void zoomTo(float zoom) {
    }

    @Override
    public int getMinLevel() {
        return 0;
    }

    @Override
    public int getMaxLevel() {
        return 0;
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public boolean isBeautyEnabled() {
        return false;
    }

    @Override
    public boolean isLutEnabled() {
        return false;
    }

    @Override
    public void focusAt(float x, float y, int width, int height, boolean touch) {
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void onFrameRendered() {
    }
}
