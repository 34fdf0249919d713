/*
 * Carries one switch or checkbox toggle from the view to the script side as an "onChange" event
 * whose payload is a map with a single boolean "value". MSCSwitch builds it with its view id, the
 * new checked state and itself. When the dispatcher runs it, dispatchEvent forwards page id, view
 * tag, name, payload and target view to the emitter.
 */
package com.meituan.msc.mmpviews.switcher;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ViewTargetEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchChangeEvent extends ViewTargetEvent<SwitchChangeEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The checked state after the toggle, set once in the constructor.
     */
    private boolean checked;

    public SwitchChangeEvent(int viewId, boolean checked, View view) {
        super(viewId, view);
        Object[] objArr = {Integer.valueOf(viewId), Byte.valueOf(checked ? (byte) 1 : (byte) 0), view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "81fb1a08bcaec13cac68dd163d44674c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "81fb1a08bcaec13cac68dd163d44674c");
        } else {
            this.checked = checked;
        }
    }

    @Override
    public void dispatchEvent(RCTEventEmitter emitter) {
        Object[] objArr = {emitter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7afc4beff373ac6d080eb217b2e6f05c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7afc4beff373ac6d080eb217b2e6f05c");
        } else {
            // The payload is built fresh from getEventData on every dispatch.
            emitter.receiveEvent(emitter.getPageId(), getViewTag(), getEventName(), getEventData(), getTargetView());
        }
    }

    @Override
    public WritableMap getEventData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4de4f2f1a5075a7f9b690e1d751c597d", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, this, redirect, false, "4de4f2f1a5075a7f9b690e1d751c597d");
        }
        // For example, a switch turned on yields {"value": true}.
        WritableMap map = Arguments.createMap();
        map.putBoolean("value", this.checked);
        return map;
    }

    @Override
    public String getEventName() {
        return "onChange";
    }
}
