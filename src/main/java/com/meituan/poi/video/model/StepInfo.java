package com.meituan.poi.video.model;

/**
 * 视频中一步的序号与时长。
 */
public class StepInfo {
    private int index;
    private int duration;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
