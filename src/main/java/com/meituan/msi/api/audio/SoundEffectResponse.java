package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 播放音效的返回
 */
@MsiSupport
public class SoundEffectResponse {
    public int soundId;
}
