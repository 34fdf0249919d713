/*
 * Wraps one blur-view notification as a React Native event that carries an event type and an
 * optional map of extra data. obtain creates the event and binds it to a view tag through init,
 * which is the tag dispatch later reads back through getViewTag. The JavaScript event name comes
 * from the event type, and these are the same names the view manager registers as direct events.
 * dispatch hands the tag, the name and the data to the RCTEventEmitter.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RealTimeBlurViewEvent extends Event<RealTimeBlurViewEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The type's getJSEventName supplies the event name, so a null type makes getEventName and
     * dispatch throw NullPointerException.
     */
    private RealTimeBlurViewEventType eventType;
    /**
     * May be null, because obtain accepts a nullable map; it is passed on to receiveEvent without
     * being copied.
     */
    private WritableMap extraData;

    /**
     * The constructor does not call init, so the event has no view tag until obtain, or the
     * caller, calls init.
     */
    public RealTimeBlurViewEvent(RealTimeBlurViewEventType eventType, WritableMap extraData) {
        if (PatchProxy.isSupport(new Object[]{eventType, extraData}, this, changeQuickRedirect, false, "8093b91c52cb3642dd3fe56aea511cd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventType, extraData}, this, changeQuickRedirect, false, "8093b91c52cb3642dd3fe56aea511cd4");
            return;
        }

        this.eventType = eventType;
        this.extraData = extraData;
    }

    @Override
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f82c8e77bd4f89bf15cf23b0d9d16caf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f82c8e77bd4f89bf15cf23b0d9d16caf");
        }

        return eventType.getJSEventName();
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "2389d5e01b3e8c8fa114c93b4bba3701", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "2389d5e01b3e8c8fa114c93b4bba3701");
            return;
        }

        // getViewTag returns the tag given to init in obtain, so the event reaches the view that
        // raised it.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), extraData);
    }

    /**
     * Each call allocates a new event; no instance is pooled or reused.
     */
    public static RealTimeBlurViewEvent obtain(
            int viewTag, RealTimeBlurViewEventType eventType,
            @Nullable WritableMap extraData) {
        if (PatchProxy.isSupport(new Object[]{viewTag, eventType, extraData}, null, changeQuickRedirect, true, "a919db7ed014ebb95eaf0448000df71b", 4611686018427387904L)) {
            return (RealTimeBlurViewEvent) PatchProxy.accessDispatch(new Object[]{viewTag, eventType, extraData}, null, changeQuickRedirect, true, "a919db7ed014ebb95eaf0448000df71b");
        }

        RealTimeBlurViewEvent event = new RealTimeBlurViewEvent(eventType, extraData);
        event.init(viewTag);
        return event;
    }
}
