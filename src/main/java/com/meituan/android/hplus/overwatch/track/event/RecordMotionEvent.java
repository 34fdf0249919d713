package com.meituan.android.hplus.overwatch.track.event;

import java.util.List;

/**
 * A MotionEvent as recorded: raw position, its share of the target view (percentX / percentY)
 * and the target's path.
 */
public class RecordMotionEvent {

    public int action;
    public int buttonState;
    public int deviceId;
    public long eventTime;
    public float x;
    public float y;
    public float percentX;
    public float percentY;
    public String xPath;
    public List<RecordPointer> pointers;
}
