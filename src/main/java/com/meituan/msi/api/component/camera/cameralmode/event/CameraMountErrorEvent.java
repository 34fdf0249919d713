/*
 * Camera event reported under the name camera.onMountError when the camera component fails to
 * mount, carrying only the camera id.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

/**
 * Camera组件挂载错误时，触发的事件
 */
@MsiSupport
public class CameraMountErrorEvent extends BaseCameraEvent {
    public CameraMountErrorEvent(int cameraId) {
        super(cameraId);
    }

    @Override
    public String getEventName() {
        return "camera.onMountError";
    }
}
