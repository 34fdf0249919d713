package com.meituan.doraemon.api.media.camera;

/**
 * 相机打开、停止和出错时的回调
 */
public interface ICameraEventListener {

    void onCameraInited(boolean result);

    void onCameraStop();

    void onCameraError();
}
