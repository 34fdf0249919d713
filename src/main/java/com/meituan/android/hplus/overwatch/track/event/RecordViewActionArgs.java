package com.meituan.android.hplus.overwatch.track.event;

import java.util.List;

/**
 * What a scroll, key or motion action needs to be replayed.
 */
public class RecordViewActionArgs {

    public int firstVisibleViewPosition;
    public int lastVisibleViewPosition;
    public boolean scrollToHeader;
    public boolean scrollToFooter;
    public int[] scrollDistance;
    public String keyEvent;
    public List<RecordMotionEvent> motionEvents;
}
