package com.meituan.ai.speech.tts;

/**
 * 语音合成（不播放）的结果回调
 */
public interface TTSCallback {

    /** 合成数据返回，code小于0时为最后一包 */
    void success(String segmentId, int code, byte[] data);

    /** 合成失败 */
    void failed(String segmentId, int code, String msg);
}
