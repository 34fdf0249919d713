package com.google.zxing.client.android;

import android.os.Handler;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * 扫码页面给解码线程提供的：相机、结果 handler、抓图上报的设备号与 token，以及扫码开始/成功的通知
 */
public interface CaptureActivityProvider {

    CameraManager getCameraManager();

    Handler getHandler();

    String getReportImageDeviceId();

    String getReportImageToken();

    void scanBegin();

    void scanSuccess();
}
