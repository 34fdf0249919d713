package com.meituan.android.privacy.interfaces;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraWrapper {

    protected final Camera camera;

    public CameraWrapper(Camera camera) {
        this.camera = camera;
    }

    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }
}
