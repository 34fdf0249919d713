package com.meituan.doraemon.api.media.camera;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 录像结果：视频路径
 */
public class RecordVideoResultEvent extends Event<RecordVideoResultEvent> {

    private final String path;

    public RecordVideoResultEvent(int viewTag, String path) {
        super(viewTag);
        this.path = path;
    }

    @Override
    public String getEventName() {
        return "onVideoRecordResult";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        data.putString("path", path);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
