package com.meituan.android.privacy.interfaces;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraDevice extends CameraWrapper {

    public CameraDevice(Camera camera) {
        super(camera);
    }

    public Camera getCamera() {
        return camera;
    }

    public void addCallbackBuffer(byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }

    public boolean enableShutterSound(boolean enabled) {
        return camera.enableShutterSound(enabled);
    }

    public void lock() {
        camera.lock();
    }

    public void unlock() {
        camera.unlock();
    }

    public void release() {
        camera.release();
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        camera.setErrorCallback(callback);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        camera.setPreviewCallback(callback);
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        camera.setPreviewCallbackWithBuffer(callback);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void setPreviewTexture(SurfaceTexture texture) throws IOException {
        camera.setPreviewTexture(texture);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        camera.takePicture(shutter, raw, postview, jpeg);
    }
}
