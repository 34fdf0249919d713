package com.meituan.doraemon.api.media.camera;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 相机已停止
 */
public class OnCameraStopEvent extends Event<OnCameraStopEvent> {

    public OnCameraStopEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onBindStop";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
