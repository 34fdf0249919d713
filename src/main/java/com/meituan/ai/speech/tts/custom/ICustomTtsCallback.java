package com.meituan.ai.speech.tts.custom;

/**
 * SDK内部的播放与合成回调，转给用户设置的回调
 */
public interface ICustomTtsCallback {

    void onPlayReady();

    void onPlayStart();

    void onPlayBuffer();

    void onPlayPause();

    void onPlayStop();

    void onPlayEnd();

    void onPlayFailed(int code, String msg);

    void onSynthesiseSuccess(String tag, int successCode, byte[] data);

    void onSynthesiseFailed(String tag, int code, String msg);
}
