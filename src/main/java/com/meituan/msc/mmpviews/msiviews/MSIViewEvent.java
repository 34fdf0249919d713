/*
 * Carries a named event and its data from an MSI view, identified by its tag, to the script side
 * through the event emitter.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ViewTargetEvent;

public class MSIViewEvent extends ViewTargetEvent<CacheLotteryTask> {
    private String eventName;
    private int viewTag;
    private WritableMap eventData;

    public MSIViewEvent(
            String eventName,
            int viewTag,
            WritableMap eventData,
            View activityView) {
        super(viewTag, activityView);
        this.eventName = eventName;
        this.viewTag = viewTag;
        this.eventData = eventData;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The page id is read from the emitter at dispatch time rather than stored on the event.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), viewTag, eventName, eventData, getEventExtras());
    }

    @Override
    public boolean canCoalesce() {
        // Returning false keeps every event separate, so events from one view are never merged.
        return false;
    }
}
