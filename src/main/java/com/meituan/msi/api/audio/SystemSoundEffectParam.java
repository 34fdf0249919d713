package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 播放系统音效的入参
 */
@MsiSupport
public class SystemSoundEffectParam {
    public int soundId;
}
