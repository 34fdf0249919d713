package com.meituan.msi.api.component.camera.cameralmode;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 相机操作线程：开关相机、拍照等都按顺序在这一个线程上执行
 */
public class CameraThread {

    private static Handler handler;

    private CameraThread() {
    }

    public static synchronized void post(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("msi-camera");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
