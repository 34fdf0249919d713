package com.meituan.doraemon.api.media.camera;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 相机已打开
 */
public class OnCameraInitedEvent extends Event<OnCameraInitedEvent> {

    public OnCameraInitedEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onBindInitDone";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
