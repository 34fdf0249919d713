/*
 * Camera event sent as camera.onCameraOrientation with an orientation name built from an angle in
 * degrees; the two setters read the angle in different ways.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

/**
 * Camera组件屏幕方向改变时，触发的事件
 */
@MsiSupport
public class CameraOrientationEvent extends BaseCameraEvent {
    /**
     * Written by both setters, so whichever is called last decides the name that is sent.
     */
    private String orientation;

    public CameraOrientationEvent(int cameraId) {
        super(cameraId);
    }

    /**
     * Older mapping where 90 means portrait and -90 upside down; for example 0 gives landscapeLeft
     * here but portrait in setDeviceOrientation.
     */
    @Deprecated
    public void setOrientation(int orientation) {
        if (orientation == 0) {
            this.orientation = "landscapeLeft";
        } else if (orientation == 90) {
            this.orientation = "portrait";
        } else if (orientation == 180) {
            this.orientation = "landscapeRight";
        } else if (orientation == -90) {
            this.orientation = "portraitUpsideDown";
        } else {
            this.orientation = "unknown";
        }
    }

    /**
     * Device-angle mapping: 0 portrait, 90 landscapeRight, 180 portraitUpsideDown, 270
     * landscapeLeft; any other value, including -90, gives unknown.
     */
    public void setDeviceOrientation(int orientation) {
        if (orientation == 0) {
            this.orientation = "portrait";
        } else if (orientation == 90) {
            this.orientation = "landscapeRight";
        } else if (orientation == 180) {
            this.orientation = "portraitUpsideDown";
        } else if (orientation == 270) {
            this.orientation = "landscapeLeft";
        } else {
            this.orientation = "unknown";
        }
    }

    @Override
    public String getEventName() {
        return "camera.onCameraOrientation";
    }
}
