/*
 * Camera event sent as camera.onLightSensor, carrying the camera id and a public flag that the
 * sender sets after construction.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

@MsiSupport
public class LightSensorEvent extends BaseCameraEvent {

    /**
     * 是否极暗环境
     */
    public boolean isDeepDark;

    public LightSensorEvent(int cameraId) {
        super(cameraId);
    }

    @Override
    public String getEventName() {
        return "camera.onLightSensor";
    }
}
