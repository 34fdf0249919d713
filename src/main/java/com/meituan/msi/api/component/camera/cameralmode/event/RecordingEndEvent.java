/*
 * Camera event sent as camera.onRecordingEnd when recording ends, carrying only the camera id.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

/**
 * 录制结束事件
 */
@MsiSupport
public class RecordingEndEvent extends BaseCameraEvent {
    public RecordingEndEvent(int cameraId) {
        super(cameraId);
    }

    @Override
    public String getEventName() {
        return "camera.onRecordingEnd";
    }
}
