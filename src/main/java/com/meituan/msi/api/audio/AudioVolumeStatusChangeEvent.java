package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 音量变化事件
 */
@MsiSupport
public class AudioVolumeStatusChangeEvent {
    public int currentVolume;
}
