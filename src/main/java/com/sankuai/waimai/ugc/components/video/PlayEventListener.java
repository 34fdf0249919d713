package com.sankuai.waimai.ugc.components.video;

/**
 * Optional: the view null-checks the listener, and onPlayBegin fires once per playback.
 */
public interface PlayEventListener {

    /**
     * 首帧出现后的回调
     */
    void onPlayBegin();

    /**
     * 首帧渲染后的回调
     */
    void onRenderingStart();

    /**
     * 播放过程中的回调
     *
     * @param duration 当前播放进度，毫秒
     */
    void onPlayProgress(long duration);

    /**
     * 开始缓冲的回调
     */
    void onBufferingBegin();

    /**
     * 缓冲结束的回调
     */
    void onBufferingEnd();

}
