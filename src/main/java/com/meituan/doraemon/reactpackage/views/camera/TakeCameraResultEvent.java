/*
 * Event reporting a photo result to the React view whose tag is viewId. Dispatch sends
 * onTakePhotoResult with one key, tempImagePath, holding the given path.
 */
package com.meituan.doraemon.reactpackage.views.camera;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class TakeCameraResultEvent extends Event {
    public static final String EVENT_NAME = "onTakePhotoResult";
    /**
     * May be null, in which case the key is still sent.
     */
    protected String path;

    public TakeCameraResultEvent(int viewId, String path) {
        super(viewId);
        this.path = path;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap params = Arguments.createMap();
        // A null path is written as an explicit null, so the key is present in every payload.
        if (path == null) {
            params.putNull("tempImagePath");
        } else {
            params.putString("tempImagePath", path);
        }
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
