/*
 * Camera error event sent as camera.onError, carrying the camera id and an error text.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

/**
 * camera组件中发生错误触发的回调事件
 */
@MsiSupport
public class CameraOnErrorEvent extends BaseCameraEvent {

    public String message;
    /** 错误原因 */
    public String reason;

    public CameraOnErrorEvent(int cameraId, String reason) {
        super(cameraId);
        // The same text goes into both message and reason, so both fields are always equal.
        this.message = reason;
        this.reason = reason;
    }

    @Override
    public String getEventName() {
        return "camera.onError";
    }
}
