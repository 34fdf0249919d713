/*
 * A one-shot React Native event that carries a ViewEvent type and an optional map payload to the
 * view whose id was passed to create. The event name comes from the type, and dispatch hands the
 * tag, name and payload to the JavaScript emitter.
 */
package com.meituan.elsa.mrn.view;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ElsaViewEvent extends Event<ElsaViewEvent> {

    private ViewEvent type;
    private WritableMap payload;

    public ElsaViewEvent(ViewEvent type, WritableMap payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String getEventName() {
        return type.getEventName();
    }

    @Override
    public boolean canCoalesce() {
        // Returning false keeps each event queued instead of merging it with an earlier event of
        // the same name.
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), payload);
    }

    public static ElsaViewEvent create(int viewId, ViewEvent type, @Nullable WritableMap args) {
        ElsaViewEvent layoutEvent = new ElsaViewEvent(type, args);
        // init stores viewId as the tag that dispatch later reads through getViewTag.
        layoutEvent.init(viewId);
        return layoutEvent;
    }
}
