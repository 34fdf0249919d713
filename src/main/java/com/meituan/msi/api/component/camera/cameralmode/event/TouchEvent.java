/*
 * Camera touch event sent as camera.onTouch, carrying whether it was a double tap, where the touch
 * began as integer x and y, and an integer target.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;

/**
 * camera组件的触摸事件
 */
@MsiSupport
public class TouchEvent extends BaseCameraEvent {
    public boolean isDoubleTap;
    public TouchOrigin touchOrigin;
    public int target;


    public TouchEvent(int cameraId, boolean isDoubleTap, TouchOrigin touchOrigin, int target) {
        super(cameraId);
        this.isDoubleTap = isDoubleTap;
        this.touchOrigin = touchOrigin;
        this.target = target;
    }

    @Override
    public String getEventName() {
        return "camera.onTouch";
    }

    /**
     * Marked MsiSupport like the event itself so the origin travels as a nested object with x and
     * y.
     */
    @MsiSupport
    public static class TouchOrigin {
        public int x;
        public int y;
    }
}
