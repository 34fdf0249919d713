/*
 * Camera zoom event sent as camera.onSendZoom; the caller sets both public zoom values after
 * construction.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

/**
 * camera组件的视野改变触发回调事件
 */
@MsiSupport
public class SendZoomEvent extends BaseCameraEvent {
    /** 变化因子 */
    public double zoom;
    /** 当前视野 */
    public double zoomFactor;

    public SendZoomEvent(int cameraId) {
        super(cameraId);
    }

    @Override
    public String getEventName() {
        return "camera.onSendZoom";
    }
}
