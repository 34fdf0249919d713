package com.meituan.ai.speech.tts.player;

/**
 * 边合成边播放时，合成数据状态的回调
 */
public interface PlayCallback {

    /** 缓冲的数据已满足阈值，可以开始读取播放 */
    void onTranslateSuccess(String segmentId, boolean isTranslateFinish);

    /** 合成失败 */
    void onTranslateFailed(String segmentId, int code, String message);
}
