/*
 * Builds the event raised when a view's stuck-to-top state changes, carrying one boolean that
 * dispatch forwards to the emitter under the name stickontopchange, along with the page id, view
 * tag and event target.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ViewTargetEvent;

public class StickOnTopChangeEvent extends ViewTargetEvent<StickOnTopChangeEvent> {

    private boolean stickOnTop;

    public StickOnTopChangeEvent(int viewId, View view, boolean stickOnTop) {
        super(viewId, view);
        this.stickOnTop = stickOnTop;
    }


    @Override
    public String getEventName() {
        return "stickontopchange";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The payload is rebuilt by getEventData on each dispatch, as a map whose single key
        // isStickOnTop holds the constructor's flag.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getEventTarget());
    }

    @Override
    public WritableMap getEventData() {
        WritableMap args = Arguments.createMap();
        args.putBoolean("isStickOnTop", stickOnTop);
        return args;
    }

}
