package com.meituan.elsa.enumation;

/**
 * 编辑轨道类型。
 */
public enum ElsaTrackType {
    TRACK_VIDEO,
    TRACK_AUDIO;

    /** 底层编辑器的轨道类型值：视频 0，音频 1 */
    public int getType() {
        return ordinal();
    }
}
