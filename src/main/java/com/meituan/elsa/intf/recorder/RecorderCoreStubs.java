/*
 * Static counterparts of RecorderCore calls that take the recorder as an explicit first argument.
 * Each body is empty and never touches the recorder, listener, context or path passed in, so these
 * calls start, stop or prepare nothing.
 */
package com.meituan.elsa.intf.recorder;

import android.opengl.EGLContext;

import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;

/**
 * Recorder核心功能存根类
 */
public abstract class RecorderCoreStubs {

    public static void takePicture(RecorderCore recorderCore, String path, ImageCallback imageCallback) {
        // do nothing
    }

    public static void prepare(RecorderCore recorderCore, CameraMode mode, RecordConfig config) {
        // 存根类，简单实现
    }

    public static void setListener(RecorderCore recorderCore, RecorderListener recorderListener) {
        // 存根类，简单实现
    }

    public static void setState(RecorderCore recorderCore, int state) {
        // 存根类，简单实现
    }

    /**
     * The EGLContext is neither stored nor handed to the recorder.
     */
    public static void setSharedContext(RecorderCore recorderCore, EGLContext eglContext) {
        // 存根类，简单实现
    }

    public static void start(RecorderCore recorderCore) {
        // 存根类，简单实现
    }

    /**
     * 停止录制
     */
    public static void stop(RecorderCore recorderCore) {
        // 存根类，简单实现
    }
}
