package com.meituan.ai.speech.tts.cache;

import com.meituan.ai.speech.tts.TtsTask;
import com.meituan.ai.speech.tts.data.RequestData;

import java.util.List;

/**
 * 合成音频的缓存管理：stream用于边合成边播放，memory用于只合成
 */
public interface CacheManager {

    void saveToMemory(TtsTask task);

    void saveToStream(TtsTask task);

    void setCallback(CacheCallback callback);

    int readFromStream(String segmentId, byte[] buffer);

    int readFromMemory(String segmentId, byte[] buffer);

    void release();

    boolean isComplete();

    List<RequestData>[] getRequestData(String segmentId);
}
