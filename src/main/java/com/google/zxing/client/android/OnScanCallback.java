package com.google.zxing.client.android;

import android.content.res.AssetManager;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 扫码页面：给解码流程提供相机与 handler，接收扫码的开始、成功与结果
 */
public interface OnScanCallback {

    Handler getHandler();

    CameraManager getCameraManager();

    void scanBegin();

    void scanSuccess();

    void onScanResult(Result rawResult);

    void drawViewfinder();

    AssetManager getAssets();

    File getFilesDir();

    FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException;
}
