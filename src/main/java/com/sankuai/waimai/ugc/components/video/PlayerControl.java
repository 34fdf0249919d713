package com.sankuai.waimai.ugc.components.video;

/**
 * 控制面板对播放器的控制。
 */
public interface PlayerControl {
    void prepare();

    void start();

    void pause();

    void release();

    boolean isPaused();

    void setLoop(boolean loop);

    void setMute(boolean mute);

    void setPlayEventListener(PlayEventListener playEventListener);

    /** 暂停后继续播放 */
    default void resume() {
        start();
    }

    default boolean isPlaying() {
        return !isPaused();
    }
}
