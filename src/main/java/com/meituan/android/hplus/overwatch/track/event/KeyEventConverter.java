/*
 * Reduces an Android KeyEvent to a RecordKeyEvent holding only its down time and key code, and
 * serializes that record to JSON through the shared Gson wrapper.
 */
package com.meituan.android.hplus.overwatch.track.event;

import android.view.KeyEvent;

import com.meituan.android.hplus.overwatch.track.util.JsonUtil2;

public final class KeyEventConverter {

    public static RecordKeyEvent toKeyRecord(KeyEvent event) {
        RecordKeyEvent recordKeyEvent = new RecordKeyEvent();
        recordKeyEvent.downTime = event.getDownTime();
        recordKeyEvent.keyCode = event.getKeyCode();
        return recordKeyEvent;
    }

    public static String toJson(KeyEvent event) {
        return JsonUtil2.toJson(toKeyRecord(event));
    }
}
