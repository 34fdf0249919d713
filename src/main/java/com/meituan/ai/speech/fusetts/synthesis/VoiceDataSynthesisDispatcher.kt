/*
 * Fans one synthesis session's audio out to a memory listener, a playback callback and a
 * cache-save callback, passing each packet through an optional audio filter first. A session
 * begins with dataSynthesisStart, which records it as the current session and resets the counters.
 * Each later packet or completion must carry that same sessionId, or it ends as a 605302 failure.
 * Playback is signalled once per session through onVoiceDataReady, either when enough bytes have
 * arrived or at completion. Bytes collected for the cache are handed over in one array when the
 * session completes.
 */
package com.meituan.ai.speech.fusetts.synthesis

import android.os.SystemClock
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.data.cache.CacheInfoSaveCallback
import com.meituan.ai.speech.tts.base.event.CommonCallback
import com.meituan.ai.speech.tts.base.interfaces.IAudioFilter
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.synth.IDataSynthesisListener
import com.meituan.ai.speech.tts.base.synth.IPlaySynthesisVoiceCallback
import java.io.IOException

/**
 * 将合成数据分发给内存、播放和缓存回调
 */
class VoiceDataSynthesisDispatcher : IDataSynthesisListener {

    /**
     * The four collaborators below are set from outside; each call to them is skipped while it is
     * null.
     */
    var voiceDataMemorySynthesisListener: IDataSynthesisListener? = null
    var playSynthesisVoiceCallback: IPlaySynthesisVoiceCallback? = null
    var saveCacheCallback: CacheInfoSaveCallback? = null
    var audioFilterPipeline: IAudioFilter? = null

    private val cacheDataList = ArrayList<Byte>()  //缓存下合成数据,合成结束时交给缓存回调

    private var receiveDataSize = 0
    private var dataAlreadyOncePlay = false  //数据已经开始播放
    private var isVoiceReadyCallback = false
    /**
     * The session currently accepted for data; it is replaced by dataSynthesisStart and cleared by
     * a filter error or destroy, after which this session's packets and completion fail the
     * session check.
     */
    private var mCurrentTTSActualSynConfig: TTSActualSynConfig? = null



    fun init() {
    }

    /**
     * Drops all callbacks and the filter and clears buffered state, so a later session needs its
     * collaborators assigned again.
     */
    fun destroy() {
        LocalLogger.d(TAG, "destroy")
        audioFilterPipeline?.onDestroy()
        audioFilterPipeline = null
        mCurrentTTSActualSynConfig = null
        voiceDataMemorySynthesisListener = null
        playSynthesisVoiceCallback = null
        saveCacheCallback = null
        cacheDataList.clear()
        receiveDataSize = 0
        dataAlreadyOncePlay = false
    }

    /**
     * Every listener is told of the failure, but the counters are reset only when the failing
     * session is the current one, so a late failure from an older session does not wipe a running
     * session's state.
     */
    private fun synthesisFail(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
        LocalLogger.d(TAG, "synthesisFail=$code $message", ttsActualSynConfig.sessionId)
        CommonCallback.onSynthesisFailed(ttsActualSynConfig, code, message)
        voiceDataMemorySynthesisListener?.dataSynthesisFail(ttsActualSynConfig, code, message)
        playSynthesisVoiceCallback?.dataSynthesisFail(ttsActualSynConfig, code, message)
        saveCacheCallback?.failed(ttsActualSynConfig, code, message)
        if (mCurrentTTSActualSynConfig?.sessionId == ttsActualSynConfig.sessionId) {
            cacheDataList.clear()
            receiveDataSize = 0
            isVoiceReadyCallback = true
            dataAlreadyOncePlay = false
        }
    }

    /**
     * Sessions already marked finished are ignored entirely, so they never become current and
     * their later packets fail the session check.
     */
    override fun dataSynthesisStart(ttsActualSynConfig: TTSActualSynConfig) {
        if (ttsActualSynConfig.isTaskFinish) {
            LocalLogger.d(TAG, "dataSynthesisStart task already stop", ttsActualSynConfig.sessionId)
            return
        }
        LocalLogger.d(TAG, "dataSynthesisStart", ttsActualSynConfig.sessionId)
        CommonCallback.onSynthesisStart(ttsActualSynConfig)
        mCurrentTTSActualSynConfig = ttsActualSynConfig
        cacheDataList.clear()
        receiveDataSize = 0
        isVoiceReadyCallback = true
        dataAlreadyOncePlay = false
        //通知过滤器开始处理新的 session
        audioFilterPipeline?.onStart(ttsActualSynConfig)
        voiceDataMemorySynthesisListener?.dataSynthesisStart(ttsActualSynConfig)
        playSynthesisVoiceCallback?.dataSynthesisStart(ttsActualSynConfig)
        saveCacheCallback?.start(ttsActualSynConfig)
    }

    override fun dataSynthesisReceiveData(ttsActualSynConfig: TTSActualSynConfig, data: ByteArray?, pkgIndex: Int) {
        if (mCurrentTTSActualSynConfig?.sessionId != ttsActualSynConfig.sessionId) {
            synthesisFail(ttsActualSynConfig, 605302, "session 不一致，合成中断 ${mCurrentTTSActualSynConfig?.sessionId} ${ttsActualSynConfig.sessionId}")
            return
        }
        // The first-packet time is taken before filtering, from the raw packet's arrival.
        if (pkgIndex == 0) {
            ttsActualSynConfig.setSynthesisFirstPacketTime(SystemClock.elapsedRealtime())
        }

        //通过过滤器处理数据
        var processedData = data
        val filter = audioFilterPipeline
        if (filter != null && data != null) {
            try {
                processedData = filter.process(data)
            } catch (e: Exception) {
                LocalLogger.e(TAG, "filter process failed: pkg=$pkgIndex error=${e.message}", ttsActualSynConfig.sessionId)
                // This goes through dataSynthesisFail, which destroys the filter and resets state
                // while the session still matches; the current session is only cleared afterwards.
                dataSynthesisFail(ttsActualSynConfig, 605304, "音频解码失败: ${e.message}")
                mCurrentTTSActualSynConfig = null
                return
            }
        }

        CommonCallback.onDataReceived(ttsActualSynConfig, processedData, pkgIndex)
        // Bytes are kept only while a cache callback exists, since nobody else reads
        // cacheDataList.
        if (saveCacheCallback != null && processedData != null) {
            for (b in processedData) {
                cacheDataList.add(b)
            }
        }
        voiceDataMemorySynthesisListener?.dataSynthesisReceiveData(ttsActualSynConfig, processedData, pkgIndex)
        playSynthesisVoiceCallback?.dataSynthesisReceiveData(ttsActualSynConfig, processedData, pkgIndex)
        // Bytes needed for pcmMinPlayCacheTime milliseconds of audio, e.g. 16000 Hz, 16 bits and
        // 200 ms give 16000/1000*2*200 = 6400; the rate is divided first, so 22050 Hz counts as 22
        // samples per millisecond.
        val minCacheSize = ttsActualSynConfig.actualSampleRate / 1000 * (ttsActualSynConfig.bits / 8) * ttsActualSynConfig.pcmMinPlayCacheTime
        //缓存足够或文本很短时即可开始播放
        if (!dataAlreadyOncePlay && (receiveDataSize >= minCacheSize || ttsActualSynConfig.synthesisText.length <= 4)) {
            dataAlreadyOncePlay = true
            ttsActualSynConfig.setFirstPlayTime(SystemClock.elapsedRealtime())
            playSynthesisVoiceCallback?.onVoiceDataReady(ttsActualSynConfig)
        } else if (processedData != null) {
            // Before playback starts, the packet that triggers it is not counted here.
            receiveDataSize += processedData.size
        }
    }

    @Throws(IOException::class)
    override fun dataSynthesisComplete(ttsActualSynConfig: TTSActualSynConfig, isSynEnd: Boolean) {
        LocalLogger.d(TAG, "dataSynthesisComplete isSynEnd=$isSynEnd", ttsActualSynConfig.sessionId)
        // This is reported after the session check and only with the end flag, so a mismatched
        // or interrupted session gets only the failure.
        if (mCurrentTTSActualSynConfig?.sessionId != ttsActualSynConfig.sessionId) {
            synthesisFail(ttsActualSynConfig, 605302, "session 不一致，合成中断 ${mCurrentTTSActualSynConfig?.sessionId} ${ttsActualSynConfig.sessionId}")
            return
        }
        if (isSynEnd) {
            CommonCallback.onSynthesisComplete(ttsActualSynConfig)
            //flush 过滤器剩余数据
            val remainingData = audioFilterPipeline?.onComplete() ?: ByteArray(0)

            //释放过滤器
            audioFilterPipeline?.onDestroy()
            audioFilterPipeline = null

            if (remainingData.isNotEmpty()) {
                for (b in remainingData) {
                    cacheDataList.add(b)
                }
                voiceDataMemorySynthesisListener?.dataSynthesisReceiveData(ttsActualSynConfig, remainingData, -1)
                playSynthesisVoiceCallback?.dataSynthesisReceiveData(ttsActualSynConfig, remainingData, -1)
            }
            // Audio shorter than minCacheSize has not triggered playback yet, so it is triggered
            // here, before the listeners are told of completion.
            if (!dataAlreadyOncePlay) {
                dataAlreadyOncePlay = true
                LocalLogger.d(TAG, "dataSynthesisComplete onVoiceDataReady", ttsActualSynConfig.sessionId)
                playSynthesisVoiceCallback?.onVoiceDataReady(ttsActualSynConfig)
            }
            voiceDataMemorySynthesisListener?.dataSynthesisComplete(ttsActualSynConfig, isSynEnd)
            playSynthesisVoiceCallback?.dataSynthesisComplete(ttsActualSynConfig, isSynEnd)
            saveCacheCallback?.complete(ttsActualSynConfig, cacheDataList.toByteArray())
            cacheDataList.clear()
        } else {
            // A completion without the end flag is reported as an interrupted synthesis.
            synthesisFail(ttsActualSynConfig, 605302, "合成中断")
        }
    }

    /**
     * Releases the filter before the shared failure handling, so a failed session cannot keep
     * filter state into the next one.
     */
    override fun dataSynthesisFail(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
        audioFilterPipeline?.onDestroy()
        audioFilterPipeline = null
        synthesisFail(ttsActualSynConfig, code, message)
    }

    companion object {
        private const val TAG = "VoiceDataSynthesisDispatcher"
    }
}
