/*
 * Base recorder lifecycle: prepare with a mode and a RecordConfig, attach a listener and a shared
 * EGLContext, then start, pause, resume, stop and destroy. takePicture takes a target path and
 * reports through an ImageCallback.
 */
package com.meituan.elsa.intf.recorder;

import android.opengl.EGLContext;

import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;

public interface RecorderCore{

    void takePicture(String path, ImageCallback imageCallback);
    void prepare(CameraMode mode, RecordConfig config);

    void setListener(RecorderListener listener);

    void setEglListener(RecordConfig config);

    void setSharedContext(EGLContext abc);

    void start();

    void stop();

    void destroy();

    void setState(int state);

    void pause();

    void resume();

}
