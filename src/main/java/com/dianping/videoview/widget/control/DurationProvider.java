package com.dianping.videoview.widget.control;

/**
 * 播放控制栏提供视频时长
 */

public interface DurationProvider {
    /**
     * 提供视频的时长
     * */
    int getDuration();
}
