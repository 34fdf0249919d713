/*
 * Declares three camera operations: preparing the camera, checking readiness for a CameraParam,
 * and applying one.
 */
package com.meituan.msi.api.component.camera;

public interface CameraControl {
    void prepareCamera();

    boolean isCameraReady(CameraParam param);

    boolean applyCameraParam(CameraParam param);
}
