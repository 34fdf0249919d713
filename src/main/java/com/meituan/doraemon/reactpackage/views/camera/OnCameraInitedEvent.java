/*
 * Event sent to the React view whose tag is viewId, under the name onBindInitDone, with an empty
 * payload.
 */
package com.meituan.doraemon.reactpackage.views.camera;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnCameraInitedEvent extends Event {
    public static final String EVENT_NAME = "onBindInitDone";
    public OnCameraInitedEvent(int viewId) {
        super(viewId);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // A new empty map is built on every dispatch, so listeners get only the view tag and event
        // name.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
