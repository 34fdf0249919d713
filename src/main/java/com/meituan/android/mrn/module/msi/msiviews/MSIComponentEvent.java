/*
 * Wraps an event raised by an MSI view as a React Native event, so it reaches the JS handler of
 * that view. The constructor rewrites the MSI event name into the "top"-prefixed form and stores
 * the target view tag and payload. dispatch then hands all three to the RCTEventEmitter. In every
 * method, when PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
 * and the body below it is skipped.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSIComponentEvent extends Event<MSIComponentEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String eventName;
    private WritableMap eventData;
    private int viewTag;

    public MSIComponentEvent(String name, int viewId, WritableMap data) {
        super(viewId);
        // When the call is redirected, only super(viewId) has run, so the fields keep their
        // defaults: null name and data, and tag 0.
        if (PatchProxy.isSupport(new Object[]{name, viewId, data}, this, changeQuickRedirect, false, "f73e52bdd30131bb80f71030413c42d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, viewId, data}, this, changeQuickRedirect, false, "f73e52bdd30131bb80f71030413c42d1");
            return;
        }
        eventName = transformEventName(name);
        viewTag = viewId;
        eventData = data;
    }

    //事件名称转换
    private String transformEventName(String msiEventName) {
        if (PatchProxy.isSupport(new Object[]{msiEventName}, this, changeQuickRedirect, false, "6350ababb8b2425291ff9913a4fe8e35", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{msiEventName}, this, changeQuickRedirect, false, "6350ababb8b2425291ff9913a4fe8e35");
        }
        // Null or empty names are returned unchanged, so getEventName can yield null or "".
        if (TextUtils.isEmpty(msiEventName)) {
            return msiEventName;
        }
        // There are three cases. In "onSelect" the leading "on" is replaced, giving "topSelect".
        // "select" gets "top" plus its first letter upper-cased, also giving "topSelect".
        // "topSelect" already has the prefix and is kept as is.
        if (msiEventName.startsWith("on")) {
            //onSelect -> topSelect
            msiEventName = msiEventName.replaceFirst("on", "top");
        } else if (!msiEventName.startsWith("top")) {
            // 目前mrn event 命名以top开头
            // select -> topSelect
            String first = msiEventName.substring(0, 1);
            String last = msiEventName.substring(1);
            msiEventName = "top" + first.toUpperCase() + last;
        }
        return msiEventName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {

        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "25b0b1fc1f3969d191bb687f27c43879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "25b0b1fc1f3969d191bb687f27c43879");
            return;
        }
        rctEventEmitter.receiveEvent(viewTag, eventName, eventData);
    }
}
