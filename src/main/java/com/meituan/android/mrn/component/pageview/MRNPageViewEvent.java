/*
 * Wraps a React Native UI event so it can be posted to the event dispatcher and delivered to the
 * JS view with a given tag, carrying an optional data map. The event name is set per instance
 * rather than fixed by the class.
 */
package com.meituan.android.mrn.component.pageview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class MRNPageViewEvent extends Event<MRNPageViewEvent> {
    private String eventName;
    private WritableMap extraData;

    public MRNPageViewEvent(String eventName, WritableMap extraData) {
        this.eventName = eventName;
        this.extraData = extraData;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), extraData);
    }

    /**
     * Builds a new instance on every call. init stores the view tag that dispatch later reads
     * through getViewTag, and extraData may be null.
     */
    public static MRNPageViewEvent obtain(int viewTag, @NonNull String eventName, @Nullable WritableMap extraData) {
        MRNPageViewEvent event = new MRNPageViewEvent(eventName, extraData);
        event.init(viewTag);
        return event;
    }
}
