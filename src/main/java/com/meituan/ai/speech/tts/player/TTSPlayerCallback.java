package com.meituan.ai.speech.tts.player;

/**
 * 合成播放的状态回调
 */
public interface TTSPlayerCallback {

    /** 合成播放准备就绪 */
    void onReady();

    /** 合成播放开始 */
    void onStart();

    /** 播放中正在缓冲 */
    void onBuffer();

    /** 合成播放暂停 */
    void onPause();

    /** 合成播放停止 */
    void onStop();

    /** 合成播放完成 */
    void onEnd();

    /** 播放失败（合成失败也会进入此回调）；不关心失败的调用方可不实现 */
    default void onFailed(int code, String msg) {
    }
}
