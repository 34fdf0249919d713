/*
 * Carries page container lifecycle and overlay-click notifications from a native view to the JS
 * side. obtain takes an event from a pool holding up to seven, or builds one, then sets its view
 * id, target view and numeric type. getEventName maps that type to a name such as "onEnter".
 * dispatch sends the name, an empty payload and the target view through the emitter under the
 * emitter's page id. The type also sets the coalescing key.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ViewTargetEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageContainerEvent extends ViewTargetEvent<PageContainerEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Pools.SimplePool<PageContainerEvent> pool = new Pools.SimplePool<>(7);
    private int eventType;

    public static PageContainerEvent obtain(int viewId, int eventType, View view) {
        if (PatchProxy.isSupport(new Object[]{viewId, eventType, view}, null, changeQuickRedirect, true, "71a4ea8b99ffaec5f268973d8e86bffb", 4611686018427387904L)) {
            return (PageContainerEvent) PatchProxy.accessDispatch(new Object[]{viewId, eventType, view}, null, changeQuickRedirect, true, "71a4ea8b99ffaec5f268973d8e86bffb");
        } else {
            // acquire returns null when the pool is empty, and a new event is built. A reused
            // event skips the constructor, so only its target view needs replacing in this branch.
            PageContainerEvent event = pool.acquire();
            if (event == null) {
                event = new PageContainerEvent(viewId, eventType, view);
            } else {
                event.setTargetView(view);
            }
            // Both the new and the reused path set the id and type here, so a pooled event carries
            // this caller's values rather than the previous ones.
            event.setViewId(viewId);
            event.eventType = eventType;
            return event;
        }
    }

    public PageContainerEvent(int viewId, int eventType, View view) {
        super(viewId, view);
        if (PatchProxy.isSupport(new Object[]{viewId, eventType, view}, this, changeQuickRedirect, false, "458d1075644d041fc7abe6c14c910007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewId, eventType, view}, this, changeQuickRedirect, false, "458d1075644d041fc7abe6c14c910007");
        } else {
            this.eventType = eventType;
        }
    }

    /**
     * Only types 1 to 7 are accepted. Any other value, including 0, throws IllegalStateException,
     * and obtain does not check the type. An event built with such a type therefore throws later
     * from getEventName and dispatch.
     */
    public static String nameForEventType(int eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, null, changeQuickRedirect, true, "995b33f5c1d3c37107595b184cc651ec", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{eventType}, null, changeQuickRedirect, true, "995b33f5c1d3c37107595b184cc651ec");
        } else {
            switch (eventType) {
                case 1:
                    return "onBeforeEnter";
                case 2:
                    return "onEnter";
                case 3:
                    return "onAfterEnter";
                case 4:
                    return "onBeforeLeave";
                case 5:
                    return "onLeave";
                case 6:
                    return "onAfterLeave";
                case 7:
                    return "onClickOverlay";
                default:
                    throw new IllegalStateException("Invalid page container event: " + eventType);
            }
        }
    }

    @Override
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb57d1aa44ea40d288e064974976684f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb57d1aa44ea40d288e064974976684f");
        } else {
            return nameForEventType(eventType);
        }
    }

    @Override
    public short getCoalescingKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b52d43cd77669742d15868b5351e0300", 4611686018427387904L)) {
            return ((Short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b52d43cd77669742d15868b5351e0300")).shortValue();
        } else {
            // The key is the type added to getCoalescingBase, cut to a short. For example, with a
            // base of 0, onLeave (5) gets key 5. With the same base, different types keep
            // different keys unless the sum wraps past the short range.
            short coalescingKey = (short) (eventType + getCoalescingBase());
            return coalescingKey;
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "00d619aa674144796652dabf1955adb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "00d619aa674144796652dabf1955adb7");
        } else {
            // The page id comes from the emitter, not from this event, while the view id, name,
            // payload and target view all come from the event.
            rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewId(), getEventName(), getEventData(), getTargetView());
        }
    }

    @Override
    public WritableMap getEventData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3823cbd75b452c52a3794bda88b6781", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3823cbd75b452c52a3794bda88b6781");
        } else {
            // Every event gets a fresh, empty map as its payload.
            return Arguments.createMap();
        }
    }
}
