package com.dianping.videoview.widget.control;

/**
 * Control surface for a player view: full screen, seeking, play/pause, autoplay and mute, with
 * duration from DurationProvider.
 */
public interface PlayerControl extends DurationProvider {

    // 全屏控制

    /**
     * 获取是否进入了全屏
     */
    boolean isFullscreen();

    /**
     * 用户控制全屏
     */
    void setFullscreenEnabled(boolean enter);

    // 播放控制

    /**
     * 将播放进度跳转到对应的位置
     *
     * @param progress    对应的位置
     * @param useWallTime 是否使用时间计算拖动位置
     */
    void seekTo(int progress, boolean useWallTime);

    /**
     * 设置播放状态
     */
    void setPlaybackStatus(boolean playOrPause, int progress);

    /**
     * 设置是否自动播放
     */
    void setAutoPlay(boolean autoPlay);

    /**
     * 开启或关闭静音
     */
    void setMute(boolean isMute, boolean isUserAction);
}
