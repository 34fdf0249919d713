package com.meituan.elsa.intf.recorder;

import android.view.Display;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.cameracontrol.CameraControl;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;

public interface Recorder2 extends CameraControl, RecorderControl {

    void setCameraEventListener(PhotoCallback imageCallback);
    /**
     * One of four setEglListener overloads across the interface chain; a bare null argument does
     * not compile.
     */
    void setEglListener(CameraConfigListener eglListener);
    void setCameraListener(CameraSize size);

    void setDisplay(Display display);

    void stopRecording();
}
