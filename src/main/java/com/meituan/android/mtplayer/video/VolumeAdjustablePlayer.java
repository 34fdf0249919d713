package com.meituan.android.mtplayer.video;

/**
 * 可调音量的播放器
 */
public interface VolumeAdjustablePlayer {

    void setVolume(float leftVolume, float rightVolume);
}
