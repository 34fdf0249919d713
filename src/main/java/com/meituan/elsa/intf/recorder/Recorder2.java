/*
 * Full recorder contract. It combines camera control with recording control and adds display,
 * quality, audio and live-photo settings.
 */
package com.meituan.elsa.intf.recorder;

import android.view.Display;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.cameracontrol.CameraControl;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;

public interface Recorder2 extends CameraControl, RecorderControl {

    void setCameraEventListener(PhotoCallback imageCallback);
    /**
     * One of three setEglListener overloads an implementer must supply: this one takes a
     * CameraConfigListener, CameraControl's takes an EglConfigSize and RecorderCore's takes a
     * RecordConfig.
     */
    void setEglListener(CameraConfigListener eglListener);
    void setCameraListener(CameraSize size);

    void setDisplay(Display display);

    void setCameraQuality(int quality);

    void setAudioBitrate(int bitrate);

    void setAudioToken(String token);

    void stopRender();

    void stopCapture();

    void saveLivePhoto(String videoFilePath, ImageCallback callback);

    void stopRecording();
}
