/*
 * React Native UI event that reports a scan failure to JavaScript under the name onScanError, for
 * the view whose tag the constructor receives.
 */
package com.meituan.android.doraemon.components.scan.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ScanErrorEvent extends Event {
    private String message;


    public ScanErrorEvent(int viewTag, String errorMsg) {

        super(viewTag);
        this.message = errorMsg;

    }

    @Override
    public String getEventName() {
        return "onScanError";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {

        WritableMap m = Arguments.createMap();
        // The one message is written under three keys, errorMsg, type and msg, so a handler
        // reading any of them gets the same text.
        m.putString("errorMsg", message);
        m.putString("type", message);
        m.putString("msg", message);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), m);

    }
}
