package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 释放音效的入参
 */
@MsiSupport
public class ReleaseSoundEffectParam {
    public int soundId;
}
