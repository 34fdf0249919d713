package com.meituan.msi.api.component.camera.cameralmode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.meituan.msi.api.component.camera.cameralmode.TakePictureException;
import com.meituan.msi.api.component.camera.cameralmode.options.AspectRatio;
import com.meituan.msi.api.component.camera.cameralmode.options.Size;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Stand-in for the camera device view (the Camera1/Camera2 device and its preview surface are not rebuilt
 * here): opening it succeeds but it delivers no preview frames, takes a placeholder picture (one grey
 * JPEG of the picture size) and reports video recording as unsupported.
 */
public class BaseCameraView extends FrameLayout {

    /** 相机事件回调，默认不处理 */
    public abstract static class CameraCallback {
        public void onCameraReady(BaseCameraView cameraView, int maxZoom) {
        }

        public void onMountError(BaseCameraView cameraView) {
        }

        public void onLightSensorChanged(BaseCameraView cameraView, boolean isDeepDark) {
        }

        public void onPictureTaken(BaseCameraView cameraView, byte[] data, int width, int height) {
        }

        public void onRecordingStart(BaseCameraView cameraView, String path, int maxDuration, int maxFileSize) {
        }

        public void onRecordingEnd(BaseCameraView cameraView) {
        }

        public void onVideoRecorded(BaseCameraView cameraView, String path, int width, int height) {
        }

        public void onFramePreview(BaseCameraView cameraView, byte[] data, int width, int height, int orientation) {
        }
    }

    private static final AspectRatio RATIO_16_9 = new AspectRatio(16, 9);

    private final List<CameraCallback> callbacks = new ArrayList<CameraCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String sceneToken;

    private volatile boolean opened;
    private boolean pausedByPage;
    private int facing;
    private int flash;
    private String cameraId;
    private String resolution;
    private AspectRatio aspectRatio;
    private Size pictureSize;
    private float zoom;
    private float exposureCompensation;
    private boolean autoFocus;
    private int whiteBalance;
    private boolean lightSensor;
    private boolean scanning;

    public BaseCameraView(Context context, String sceneToken) {
        super(context);
        this.sceneToken = sceneToken;
        setBackgroundColor(Color.BLACK);
    }

    public void addCallback(CameraCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void start() {
        opened = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraCallback callback : new ArrayList<CameraCallback>(callbacks)) {
                    callback.onCameraReady(BaseCameraView.this, getMaxZoom());
                }
            }
        });
    }

    public void stop() {
        opened = false;
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void takePicture(TakePhotoParam param) throws TakePictureException {
        if (!opened) {
            throw new TakePictureException("CAMERA_NOT_READY", "Camera is not ready. Call start() before takePicture().");
        }
        Size size = pictureSize;
        if (size == null) {
            size = getAvailablePictureSizes(getAspectRatio() != null ? getAspectRatio() : AspectRatio.DEFAULT_ASPECT_RATIO).last();
        }
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        for (CameraCallback callback : new ArrayList<CameraCallback>(callbacks)) {
            callback.onPictureTaken(this, data, size.getWidth(), size.getHeight());
        }
    }

    /**
     * 录像不支持：返回 false
     */
    public boolean startRecording(String sceneToken, String path, int maxDuration, int maxFileSize, boolean recordAudio,
                                  CamcorderProfile profile, int orientation, int fps) {
        return false;
    }

    public void stopRecording() {
    }

    public void handlePagePause() {
        if (opened) {
            pausedByPage = true;
            stop();
        }
    }

    public void handlePageResume() {
        if (pausedByPage) {
            pausedByPage = false;
            start();
        }
    }

    public void handlePageStop() {
        handlePagePause();
    }

    public void refreshAfterResume() {
    }

    /** 没有可用的摄像头设备信息 */
    public List<Properties> getCameraIds() {
        return new ArrayList<Properties>();
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new LinkedHashSet<AspectRatio>();
        ratios.add(AspectRatio.DEFAULT_ASPECT_RATIO);
        ratios.add(RATIO_16_9);
        return ratios;
    }

    public SortedSet<Size> getAvailablePictureSizes(AspectRatio ratio) {
        SortedSet<Size> sizes = new TreeSet<Size>();
        if (RATIO_16_9.equals(ratio)) {
            sizes.add(new Size(1280, 720));
        } else {
            sizes.add(new Size(640, 480));
            sizes.add(new Size(1280, 960));
        }
        return sizes;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setPictureSize(Size pictureSize) {
        this.pictureSize = pictureSize;
    }

    public int getMaxZoom() {
        return 1;
    }

    public void setZoomLevel(float zoomLevel, int maxZoom) {
        setZoom(maxZoom > 1 ? (zoomLevel - 1) / (maxZoom - 1) : 0);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public int getCameraOrientation() {
        return 90;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setExposureCompensation(float exposureCompensation) {
        this.exposureCompensation = exposureCompensation;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public void setLightSensor(boolean lightSensor) {
        this.lightSensor = lightSensor;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }
}
