package com.sankuai.meituan.player.vodlibrary;

/**
 * 点播播放的数据源与视频类型。
 */
public interface VodPlayerEventHandler {

    /** 数据源按音频还是视频打开 */
    enum DataSourceOptions {
        VIDEO,
        AUDIO
    }

    /** 统计中的视频类型 */
    enum VideoType {
        VIDEO
    }
}
