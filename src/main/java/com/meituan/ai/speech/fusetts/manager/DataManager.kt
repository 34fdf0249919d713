/*
 * Coordinates speech-synthesis sessions by sitting between callers, a SynthesisManager that drives
 * the engine, and a CacheInfoManager that records synthesis cache info. Each start call builds a
 * new VoiceDataSynthesisDispatcher and sets it as the config's dataSynthesisListener before
 * handing the config to SynthesisManager. The play path also attaches an in-memory
 * SynthesisDataManager, and the synthesis-only path routes results through the cache manager
 * instead. getPlayVoiceData and stopSynthesis later find that in-memory cache by reading the
 * dispatcher back off the same config, so they only reach it for configs started with
 * startSynthesisForPlay.
 */
package com.meituan.ai.speech.fusetts.manager

import android.content.Context
import com.meituan.ai.speech.fusetts.synthesis.SynthesisDataManager
import com.meituan.ai.speech.fusetts.synthesis.SynthesisManager
import com.meituan.ai.speech.fusetts.synthesis.VoiceDataSynthesisDispatcher
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.config.TTSInitConfig
import com.meituan.ai.speech.tts.base.data.cache.CacheInfoManager
import com.meituan.ai.speech.tts.base.interfaces.IAudioFilter
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.synth.IDataSynthesisListener
import com.meituan.ai.speech.tts.base.synth.IPlaySynthesisVoiceCallback

class DataManager {

    private var mSynthesisManager: SynthesisManager
    private var mCacheInfoManager: CacheInfoManager
    /**
     * Set only through setCurrentTTSActualSynConfig and cleared by stopSynthesis; this class never
     * reads it otherwise, it is only exposed through currentTTSActualSynConfig.
     */
    private var mTTSActualSynConfig: TTSActualSynConfig? = null

    init {
        mSynthesisManager = SynthesisManager()
        mCacheInfoManager = CacheInfoManager()
    }

    fun initDataManager(context: Context, ttsInitConfig: TTSInitConfig) {
        // The cache manager's maximum size is taken from the init config; this call does not touch
        // the synthesis manager.
        mCacheInfoManager.init(context, ttsInitConfig.cacheMaxSize)
    }

    fun startOnlySynthesis(ttsActualSynConfig: TTSActualSynConfig, callback: IDataSynthesisListener) {
        LocalLogger.i(TAG, "startOnlySynthesis", ttsActualSynConfig.sessionId)
        // Passing false means no in-memory voice cache is attached, and the caller's listener is
        // handed to the cache manager's before-synthesis path rather than to the dispatcher.
        realStartSynthesis(false, ttsActualSynConfig, null, callback)
    }

    /**
     * 初始化引擎
     */
    fun createSynthesizer(ttsActualSynConfig: TTSActualSynConfig): Boolean {
        return mSynthesisManager.createSynthesizer(ttsActualSynConfig)
    }

    /**
     * 开始语音合成的方法
     * 合成后，会将合成的语音通过回调抛给用户，由用户自主进行语音播报。
     * @param ttsActualSynConfig
     * @param playSynthesisVoiceCallback
     */
    fun startSynthesisForPlay(ttsActualSynConfig: TTSActualSynConfig, playSynthesisVoiceCallback: IPlaySynthesisVoiceCallback) {
        LocalLogger.i(TAG, "startSynthesisForPlay", ttsActualSynConfig.sessionId)
        realStartSynthesis(true, ttsActualSynConfig, playSynthesisVoiceCallback, null)
    }

    /**
     * 结束合成，并停止内存中的语音缓存
     */
    fun stopSynthesis(ttsActualSynConfig: TTSActualSynConfig?) {
        LocalLogger.i(TAG, "stopSynthesis", ttsActualSynConfig?.sessionId)
        // The engine is stopped first, even for a null config; the in-memory cache is stopped
        // afterwards only if this config carries a dispatcher holding a SynthesisDataManager,
        // which happens only on the play path.
        mSynthesisManager.stopSynthesis(ttsActualSynConfig)
        if (ttsActualSynConfig != null && ttsActualSynConfig.dataSynthesisListener != null
                && ttsActualSynConfig.dataSynthesisListener is VoiceDataSynthesisDispatcher) {
            val voiceDataSynthesisDispatcher = ttsActualSynConfig.dataSynthesisListener
                    as VoiceDataSynthesisDispatcher
            if (voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener != null
                    && voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener
                            is SynthesisDataManager) {
                (voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener as SynthesisDataManager)
                        .stopVoiceCache()
            }
        }
        // Cleared whatever config was passed in, even if it differs from the stored one.
        mTTSActualSynConfig = null
    }

    /**
     * 获取语音，将语音数据写入到buffer中
     * @param ttsActualSynConfig
     * @param buffer
     * @return 读取到的数据size，没有内存语音缓存时返回-4
     */
    fun getPlayVoiceData(ttsActualSynConfig: TTSActualSynConfig, buffer: ByteArray): Int {
        if (ttsActualSynConfig.dataSynthesisListener != null && (ttsActualSynConfig.dataSynthesisListener is VoiceDataSynthesisDispatcher)) {
            val voiceDataSynthesisDispatcher = ttsActualSynConfig.dataSynthesisListener
                    as VoiceDataSynthesisDispatcher
            if (voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener != null
                    && (voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener
                            is SynthesisDataManager)) {
                // Copies data for this sessionId into buffer and returns the size read, using the
                // cache started with that same sessionId in realStartSynthesis.
                return (voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener as SynthesisDataManager)
                        .getVoiceData(ttsActualSynConfig.sessionId, buffer)
            }
        }
        // Reached for a config that was never started, or was started with startOnlySynthesis,
        // whose dispatcher has no memory listener.
        return -4
    }

    fun getSynthesisCacheData(actualSynConfig: TTSActualSynConfig) : ArrayList<Byte> {
        return mCacheInfoManager.getSynthesisCacheData(actualSynConfig)
    }

    private fun realStartSynthesis(
            isSynthesisPlay: Boolean,
            config: TTSActualSynConfig,
            playSynthesisVoiceCallback: IPlaySynthesisVoiceCallback?,
            dataSynthesisListener: IDataSynthesisListener?) {
        LocalLogger.i(TAG, "realStartSynthesis", config.sessionId)
        //创建分发器，作为dataSynthesisListener
        val voiceDataSynthesisDispatcher = VoiceDataSynthesisDispatcher()
        voiceDataSynthesisDispatcher.audioFilterPipeline = buildAudioFilterPipeline(config)
        if (isSynthesisPlay) {
            //将以前的预合成信息设置为空
            mCacheInfoManager.reset()
            val audioDataMemorySynthesisTransceiver = SynthesisDataManager()
            voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener = audioDataMemorySynthesisTransceiver
            voiceDataSynthesisDispatcher.playSynthesisVoiceCallback = playSynthesisVoiceCallback
            // The cache is keyed by sessionId, and getPlayVoiceData later reads it back with the
            // same key.
            audioDataMemorySynthesisTransceiver.startVoiceCache(config.sessionId)
            // When saving is off, saveCacheCallback is set explicitly to null, so the dispatcher
            // is given no save callback.
            if (config.isSaveSynthesisCache) {
                //生成合成信息
                mCacheInfoManager.startActualSynthesis(config.sessionId)
                voiceDataSynthesisDispatcher.saveCacheCallback = mCacheInfoManager.getActualCacheInfoCallback()
            } else {
                voiceDataSynthesisDispatcher.saveCacheCallback = null
            }
        } else {
            //将以前的合成信息设置为空
            mCacheInfoManager.reset()
            mCacheInfoManager.startBeforeSynthesis(config.sessionId, dataSynthesisListener)
            voiceDataSynthesisDispatcher.saveCacheCallback = mCacheInfoManager.getBeforeCacheInfoCallback()
            // With no memory listener, getPlayVoiceData returns -4 and stopSynthesis skips
            // stopVoiceCache for this config.
            voiceDataSynthesisDispatcher.voiceDataMemorySynthesisListener = null
        }
        // Replacing any listener already on the config is what lets stopSynthesis and
        // getPlayVoiceData find the cache later; it is done before startSynthesis so the config
        // handed over already carries the dispatcher.
        config.dataSynthesisListener = voiceDataSynthesisDispatcher
        mSynthesisManager.startSynthesis(config)
    }

    private fun buildAudioFilterPipeline(config: TTSActualSynConfig): IAudioFilter? {
        // For example, "pcm" in offline mode gets no filter, while "pcm" in online mode, or any
        // other format string, goes to AudioFilterManager.createFilter with that string.
        return if (config.actualAudioFormat == "pcm" && !config.onlineSynMode) {
            null
        } else AudioFilterManager.createFilter(config.actualAudioFormat)
    }

    fun checkInitSuccess(ttsActualSynConfig: TTSActualSynConfig?): Boolean {
        return mSynthesisManager.checkSynthesizerInit(ttsActualSynConfig)
    }

    fun setCurrentTTSActualSynConfig(ttsActualSynConfig: TTSActualSynConfig?) {
        // Stored as given, with no check against a running session.
        mTTSActualSynConfig = ttsActualSynConfig
    }

    val currentTTSActualSynConfig: TTSActualSynConfig?
        get() = mTTSActualSynConfig

    fun release() {
        // Only the synthesis manager is released; the cache manager and the stored current config
        // are left as they are.
        mSynthesisManager.release()
    }

    companion object {
        private const val TAG = "DataManager"
    }
}
