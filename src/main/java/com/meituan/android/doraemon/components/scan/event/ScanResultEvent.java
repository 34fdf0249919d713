/*
 * React Native UI event that delivers a scan result string to JavaScript under the name
 * onScanResult, for the view whose tag the constructor receives.
 */
package com.meituan.android.doraemon.components.scan.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ScanResultEvent extends Event {

    private String result;

    public ScanResultEvent(int viewTag, String result) {
        super(viewTag);
        this.result = result;
    }

    @Override
    public String getEventName() {
        return "onScanResult";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap m = Arguments.createMap();
        // The payload has a single key, result, holding the string given to the constructor
        // unchanged.
        m.putString("result", result);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), m);
    }
}
