/*
 * Carries one refresher event (pulling, refresh, restore or abort, coded 1 to 4) with a vertical
 * delta to the JS side. obtain takes an instance from a pool of at most three released events or
 * builds a new one, dispatch sends its name and data through the emitter, and onDispose puts it
 * back in the pool, so an instance must not be used after disposal.
 */
package com.meituan.msc.mmpviews.refresh;

import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ViewTargetEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshEvent extends ViewTargetEvent<RefreshEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, deltaY is sent as given; when false, it is treated as pixels and converted to dp.
     */
    private boolean rawDelta;
    /**
     * Must be 1 to 4, or getEventName throws.
     */
    private int eventType;
    private int deltaY;

    /**
     * Holds up to three idle events; releases beyond that are dropped.
     */
    private static final Pools.SimplePool<RefreshEvent> POOL = new Pools.SimplePool<RefreshEvent>(3);

    public static RefreshEvent obtain(int pageId, View view, int eventType, int deltaY, boolean rawDelta) {

        // If PatchProxy reports a redirect registered in changeQuickRedirect, the whole call is
        // handed to it and its result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), view, new Integer(eventType), new Integer(deltaY), new Byte(rawDelta ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e445e846b9f8aeb5f29fc1aea886100f", 4611686018427387904L)) {
            return (RefreshEvent) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), view, new Integer(eventType), new Integer(deltaY), new Byte(rawDelta ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e445e846b9f8aeb5f29fc1aea886100f");
        }

        RefreshEvent event = POOL.acquire();
        if (event == null) {
            event = new RefreshEvent(pageId, view, eventType, deltaY, rawDelta);
        } else {
            event.setView(view);
            event.setPageId(pageId);
            event.eventType = eventType;
            event.deltaY = deltaY;
            event.rawDelta = rawDelta;
        }
        return event;
    }

    public RefreshEvent(int pageId, View view, int eventType, int deltaY, boolean rawDelta) {
        super(pageId, view);
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), view, new Integer(eventType), new Integer(deltaY), new Byte(rawDelta ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "478668ec6b5e28151a3d6d5e2400a3b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), view, new Integer(eventType), new Integer(deltaY), new Byte(rawDelta ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "478668ec6b5e28151a3d6d5e2400a3b1");
            return;
        }
        this.rawDelta = rawDelta;
        this.eventType = eventType;
        this.deltaY = deltaY;
    }

    @Override
    public void onDispose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bc593313e5592b72ba5217e284c298c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bc593313e5592b72ba5217e284c298c");
            return;
        }

        try {
            // SimplePool throws if the same instance is released twice; the error is reported here
            // instead of escaping onDispose.
            POOL.release(this);
        } catch (Throwable t) {
            ErrorReporter.reportError("[MPRefreshEvent@onDispose]", null, t);
        }
    }

    @Override
    public short getCoalescingKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63eb1dc5d45daae7739e898f3612df23", 4611686018427387904L)) {
            return (short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63eb1dc5d45daae7739e898f3612df23");
        }

        // Adding the type to the base gives each of the four types its own key for the same base;
        // for example, type 1 and type 2 differ by one.
        return (short) (eventType + getCoalescingKeyBase());
    }

    @Override
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4118af504f3426d6abfafaf7aeea98db", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4118af504f3426d6abfafaf7aeea98db");
        }

        switch (eventType) {
            case 1:
                return "onRefresherpulling";
            case 2:
                return "onRefresherrefresh";
            case 3:
                return "onRefresherrestore";
            case 4:
                return "onRefresherabort";
        }
        throw new IllegalStateException("Invalid refresher event : " + eventType);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {

        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ad9c1800133874a006cad8aa029d2c07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ad9c1800133874a006cad8aa029d2c07");
            return;
        }

        // The page id comes from the emitter, not from the page id stored on the event.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getExtraInfo());
    }

    @Override
    public WritableMap getEventData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c5137140445c93549166b4b9928ce1a", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c5137140445c93549166b4b9928ce1a");
        }

        // A new map is built on every call, so each dispatch gets its own data.
        WritableMap eventData = Arguments.createMap();
        if (rawDelta) {
            eventData.putInt("dy", deltaY);
        } else {
            // The int cast drops the fraction toward zero, so a dp value of 33.7 is sent as 33 and
            // -2.5 as -2.
            eventData.putInt("dy", (int) DensityUtil2.pxToDp(deltaY));
        }
        return eventData;
    }
}
