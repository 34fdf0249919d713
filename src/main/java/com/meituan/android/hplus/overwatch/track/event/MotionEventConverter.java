/*
 * Copies a MotionEvent into a RecordMotionEvent that a plain serializer can handle, keeping
 * action, time, raw coordinates, button state, device id and one RecordPointer per pointer.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.view.MotionEvent;

import java.util.LinkedList;

public final class MotionEventConverter {

    public static RecordMotionEvent toRecord(MotionEvent event) {
        RecordMotionEvent recordMotionEvent = new RecordMotionEvent();
        recordMotionEvent.action = event.getAction();
        recordMotionEvent.eventTime = event.getEventTime();
        recordMotionEvent.x = event.getRawX();
        recordMotionEvent.y = event.getRawY();
        recordMotionEvent.buttonState = event.getButtonState();
        recordMotionEvent.deviceId = event.getDeviceId();
        recordMotionEvent.pointers = new LinkedList<>();
        // Event-level x and y are raw screen coordinates, while getX(i) and getY(i) are relative
        // to the view receiving the event.
        for (int i = 0; i < event.getPointerCount(); i++) {
            RecordPointer pointer = new RecordPointer();
            pointer.id = event.getPointerId(i);
            pointer.x = event.getX(i);
            pointer.y = event.getY(i);
            pointer.toolType = event.getToolType(i);
            recordMotionEvent.pointers.add(pointer);
        }
        return recordMotionEvent;
    }
}
