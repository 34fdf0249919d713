/*
 * Carries a named event with JSON data and bubble and cancel flags through the UIEvent interface.
 * Chained setters fill it in after construction. The name and data are exposed through the UIEvent
 * overrides, with the data wrapped as a WritableMap each time it is read.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class WxsEvent extends UIEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int targetTag;
    private String eventName;
    private JSONObject eventData;
    private boolean bubbles, cancelable;

    public WxsEvent(int viewTag) {
        super(viewTag);
        if (PatchProxy.isSupport(new Object[]{viewTag}, this, changeQuickRedirect, false, "68e9204d510b02e94cb187eab55e211e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewTag}, this, changeQuickRedirect, false, "68e9204d510b02e94cb187eab55e211e");
            return;
        }
        // The target tag starts at -1 until setTargetTag supplies one; the other fields keep Java
        // defaults of null and false.
        targetTag = -1;
    }

    /**
     * Every setter returns this so an event can be built in one chain, e.g. new
     * WxsEvent(tag).setEventName(n).setEventData(d).
     */
    public WxsEvent setTargetTag(int targetTag) {
        this.targetTag = targetTag;
        return this;
    }

    public WxsEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public WxsEvent setEventData(JSONObject eventData) {
        this.eventData = eventData;
        return this;
    }

    public WxsEvent setBubbles(boolean bubbles) {
        this.bubbles = bubbles;
        return this;
    }

    public WxsEvent setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isBubbles() {
        return bubbles;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public WritableMap getEventData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5de40599d8cbfc16f027f4639b8a5dce", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5de40599d8cbfc16f027f4639b8a5dce");
        }
        // Missing data is replaced by an empty object and stored, so the result is never built
        // from null and later calls reuse that stored object.
        if (eventData == null) {
            eventData = new JSONObject();
        }
        return new MSCWritableMap(eventData);
    }

    @Override
    public void dispatch(RCTEventEmitter eventEmitter) {
    }
}
