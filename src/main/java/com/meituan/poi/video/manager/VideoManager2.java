package com.meituan.poi.video.manager;

import com.meituan.poi.video.model.VideoRecord;

/**
 * 当前拍摄流程中的视频记录。
 */
public class VideoManager2 {
    private static final VideoManager2 INSTANCE = new VideoManager2();

    private volatile VideoRecord record;

    public static VideoManager2 getInstance() {
        return INSTANCE;
    }

    public VideoRecord getRecord() {
        return record;
    }

    public void setRecord(VideoRecord record) {
        this.record = record;
    }
}
