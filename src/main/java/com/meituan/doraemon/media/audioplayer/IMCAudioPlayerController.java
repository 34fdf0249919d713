/*
 * Defines the controls for one audio player. The caller chooses a source, prepares it, then
 * starts, pauses or seeks it by seconds or by percentage, and can adjust mixing, volume, looping
 * and speed. Finally the player is reset or released, and events go to the listener set on the
 * player.
 */
package com.meituan.doraemon.media.audioplayer;

import android.support.annotation.FloatRange;

public interface IMCAudioPlayerController {
    /**
     * @param mixWithOther 是否与其他音频混音播放
     */
    void setMixWithOther(boolean mixWithOther);

    /**
     * The parameter object carries the Uri together with the cache and notification flags.
     */
    void setDataSource(MCAudioPlayerParam media);

    MCAudioPlayerParam getDataSource();

    /**
     * 准备播放前做一次初始化
     */
    void prepare();

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 跳转播放到sec
     */
    void seekTo(int sec);

    /**
     * 跳转播放到位置百分比
     */
    void seekTo(float percent);

    /**
     * @return 是否在播放
     */
    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    /**
     * reset
     */
    void reset();

    /**
     * release
     */
    void release();

    /**
     * @param isLooping 是否启用循环播放
     */
    void setLooping(boolean isLooping);

    int getDuration();

    int getCurrentPosition();

    void setPlaySpeed(@FloatRange float speed);

    void setPlayEventListener(IMCAudioPlayerEventListener mcPlayEventListener);

    IMCAudioPlayerEventListener getPlayEventListener();
}
