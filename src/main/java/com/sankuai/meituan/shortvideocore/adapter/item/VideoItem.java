/*
 * Plain data for one video entry: it starts with autoplay off, sound on and a start time of zero,
 * and it reports 2 as its item type.
 */
package com.sankuai.meituan.shortvideocore.adapter.item;

public class VideoItem extends BaseVideoItem {
    public String title;

    public String description;

    public long duration;

    public boolean autoPlay;

    public long startTime;

    public boolean muted;

    public VideoItem() {
        autoPlay = false;
        startTime = 0;
        muted = false;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
