/*
 * Contract for a camera component. It is set up with an ElsaInitConfig, given an EdfuCameraView
 * and listeners, and then drives preview, focus, zoom, facing and orientation until release.
 * getCameraDevice exposes the underlying CameraController. Recorder2 extends this interface, so
 * every recorder carries all of these methods.
 */
package com.meituan.elsa.intf.cameracontrol;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.surface.PreviewSurfaceListener;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;

public interface CameraControl {
    void release();

    void stopPreview();

    void startPreview();

    /**
     * Takes an EglConfigSize. Recorder2 and RecorderCore add setEglListener overloads with other
     * parameter types.
     */
    void setEglListener(EglConfigSize size);

    void setModel(ElsaModel elsaModel);

    void setPreviewListener(PreviewSurfaceListener surfaceListener);

    void setCameraView(@NonNull EdfuCameraView cameraView);

    void setTouchListener(View.OnTouchListener touchListener);

    void setFocus(float focusX, float focusY);

    void setFocusPoint(float x, float y, boolean ischange);

    void setZoom(float value);

    /**
     * Unlike the setters here, which all return void, initialize returns an int result.
     */
    int initialize(ElsaInitConfig initConfig);

    void setPaused(boolean state);

    void setFacing(int cameraFacing);

    void setOrientation(int orientation);

    void switchCamera();

    CameraController getCameraDevice();
}
