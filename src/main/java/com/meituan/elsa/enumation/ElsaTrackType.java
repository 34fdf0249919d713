package com.meituan.elsa.enumation;

/**
 * 编辑轨道类型。
 */
public enum ElsaTrackType {
    TRACK_VIDEO,
    TRACK_AUDIO
}
