package com.meituan.ai.speech.tts.cache;

import com.meituan.ai.speech.tts.TtsTask;

/**
 * 合成数据缓存状态回调
 */
public interface CacheCallback {

    /** 缓存的数据已满足阈值 */
    void onReady(TtsTask task, boolean isSupportStreamReturn);

    /** 任务失败 */
    void onFailed(TtsTask task, int code, String error);
}
