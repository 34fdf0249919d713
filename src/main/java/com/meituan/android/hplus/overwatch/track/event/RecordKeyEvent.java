/*
 * Plain key record that KeyEventConverter fills for JSON output.
 */
package com.meituan.android.hplus.overwatch.track.event;

public class RecordKeyEvent {
    public long downTime;
    public int keyCode;
}
