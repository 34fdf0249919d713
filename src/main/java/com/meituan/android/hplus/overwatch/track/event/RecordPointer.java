package com.meituan.android.hplus.overwatch.track.event;

public class RecordPointer {

    public int id;
    public int toolType;
    public float x;
    public float y;
}
