package com.meituan.android.mtplayer.video;

/**
 * 可调音量的播放器
 */
public interface g {

    void a(float leftVolume, float rightVolume);
}
