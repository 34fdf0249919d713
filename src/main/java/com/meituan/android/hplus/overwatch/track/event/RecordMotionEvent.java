package com.meituan.android.hplus.overwatch.track.event;

public class RecordMotionEvent {
}
