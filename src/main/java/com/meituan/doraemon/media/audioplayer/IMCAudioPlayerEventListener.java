package com.meituan.doraemon.media.audioplayer;

/**
 * 音频播放状态回调
 */
public interface IMCAudioPlayerEventListener {
    void onPlayError(int errorCode, String errorMsg);

    void onPlayIdle();

    void onPlayPreparing();

    void onPlayPrepared();

    void onPlayPlaying();

    void onPlayPaused();

    void onPlayBufferingWhenPlaying();

    void onPlayBufferingWhenPaused();

    void onPlayCompleted();

    void onPlayProgressChange(int position, int duration);
}
