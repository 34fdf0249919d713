/*
 * Builds key-value maps that describe TTS events and passes them to the statistics channel as
 * model-click events. Most public reports start from the event fields in getEventLab and add their
 * own keys. ttsEventReportAppKey then adds the synthesis configuration before handing off to
 * ttsBaseEventReport. The model-download and callback reports skip the configuration fields and
 * call ttsBaseEventReport directly. Every path ends on the shared performThreadPool, so all
 * channel writes happen off the caller's thread.
 */
package com.meituan.ai.speech.tts.base.log

import android.text.TextUtils
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.environment.EnvironmentInfo
import com.meituan.ai.speech.tts.base.event.TTSEvent
import com.meituan.android.common.statistics.Statistics
import com.meituan.android.common.statistics.channel.Channel
import com.sankuai.android.jarvis.Jarvis
import java.util.concurrent.ExecutorService

object TTSLingxiReport {
    private const val SDK_PACKET_SIZE = "sdk_packet_size"
    private const val SDK_ERROR_CODE = "sdk_error_code"
    private const val SDK_ERROR_MSG = "sdk_error_msg"
    private const val SPEECH_SDK_VERSION = "speech_sdk_version"
    private const val SESSION_ID = "session_id"
    private const val SDK_TTS_USE_MODE = "sdk_tts_use_mode"
    private const val SDK_TTS_EVENT_ID = "sdk_tts_event_id"
    private const val SDK_TTS_EXTRA_DATA = "sdk_tts_extra_data"
    private const val SDK_TTS_ENGINE_VERSION = "sdk_tts_engine_version"
    private const val SDK_TTS_STATUS_RESULT = "sdk_tts_status_result"
    private const val SPEECH_SDK_LING_XI_CATEGORY = "smartassistant"
    private const val SDK_TTS_CALLBACK_EVENT_MC = "b_smartassistant_ai_speech_sdk_tts_callback_event_mc"
    private const val SDK_TTS_FUSE_CID = "c_smartassistant_ai_speech_sdk_tts_fuse"

    // 业务指标上报的专用线程池
    private var performThreadPool: ExecutorService = Jarvis.newSingleThreadExecutor("fusetts-lx")

    /**
     * Adds the packet index and byte size to the common event fields, then attaches the synthesis
     * configuration through the private overload.
     */
    fun ttsDataReceivedEventReport(ttsActualSynConfig: TTSActualSynConfig, ttsEvent: TTSEvent, pkgIndex: Int, dataSize: Int) {
        val eventLab = getEventLab(ttsEvent)
        eventLab["sdk_packet_index"] = pkgIndex
        eventLab[SDK_PACKET_SIZE] = dataSize
        ttsEventReport(ttsActualSynConfig, eventLab)
    }

    fun ttsEventReport(ttsActualSynConfig: TTSActualSynConfig, ttsEvent: TTSEvent) {
        ttsEventReport(ttsActualSynConfig, getEventLab(ttsEvent))
    }

    private fun ttsEventReport(ttsActualSynConfig: TTSActualSynConfig, valLab: MutableMap<String, Any>) {
        ttsEventReportAppKey(ttsActualSynConfig, SDK_TTS_CALLBACK_EVENT_MC, valLab)
    }

    /**
     * The returned map is mutable because every caller adds keys to it afterwards.
     */
    private fun getEventLab(ttsEvent: TTSEvent): MutableMap<String, Any> {
        val valLab: MutableMap<String, Any> = HashMap()
        valLab[SDK_TTS_EVENT_ID] = ttsEvent.eventId
        // An error code of 0 means no error, so neither key is added. For example, errorCode 0
        // with message "x" yields only the event id. Error code 5 with an empty message yields the
        // id and the code only.
        if (ttsEvent.errorCode != 0) {
            valLab[SDK_ERROR_CODE] = ttsEvent.errorCode
            if (!TextUtils.isEmpty(ttsEvent.message)) {
                valLab[SDK_ERROR_MSG] = ttsEvent.message
            }
        }
        return valLab
    }

    /**
     * The cache key is recorded as-is, alongside the event fields and the configuration.
     */
    fun ttsCacheEventReport(ttsActualSynConfig: TTSActualSynConfig, ttsEvent: TTSEvent, cacheKey: String) {
        val eventLab = getEventLab(ttsEvent)
        eventLab["sdk_tts_cache_key"] = cacheKey
        ttsEventReport(ttsActualSynConfig, eventLab)
    }

    /**
     * No TTSActualSynConfig is involved here, so the report has no app key, session id or voice
     * settings. A null modelVersion leaves its key out entirely.
     */
    fun ttsModeDownLoadEventReport(ttsEvent: TTSEvent, modelName: String, modelVersion: String?) {
        val eventLab = getEventLab(ttsEvent)
        eventLab["sdk_model_name"] = modelName
        if (modelVersion != null) {
            eventLab["sdk_model_version"] = modelVersion
        }
        ttsBaseEventReport(SDK_TTS_CALLBACK_EVENT_MC, eventLab)
    }

    /**
     * Writes into the caller's map, replacing any entry with the same key. Boolean settings are
     * encoded as 1 or 0, so true becomes 1. The synthesis text itself is included in the report.
     */
    private fun ttsEventReportAppKey(ttsActualSynConfig: TTSActualSynConfig, valBid: String, valLab: MutableMap<String, Any>) {
        valLab[SPEECH_SDK_VERSION] = EnvironmentInfo.getSdkVersionName()
        valLab["speech_app_key"] = ttsActualSynConfig.getAppKey()
        valLab[SESSION_ID] = ttsActualSynConfig.getSessionId()
        valLab["sdk_tts_voice_name"] = ttsActualSynConfig.getVoiceName()
        valLab["sdk_tts_language"] = ttsActualSynConfig.getActualLanguage()
        valLab[SDK_TTS_ENGINE_VERSION] = ttsActualSynConfig.getEngineVersion()
        valLab["sdk_tts_voice_speed"] = ttsActualSynConfig.getSpeed()
        valLab["sdk_tts_sample_rate"] = ttsActualSynConfig.getSampleRate()
        valLab["sdk_tts_voice_volume"] = ttsActualSynConfig.getVolume()
        valLab["sdk_tts_first_play_buffer_interval"] = ttsActualSynConfig.getPcmMinPlayCacheTime()
        valLab["sdk_tts_preonline_switch_option_network"] = ttsActualSynConfig.getFuseNetMode()
        valLab["sdk_tts_preonline_switch_option_overtime"] = ttsActualSynConfig.getRequestTimeOut()
        valLab["sdk_tts_voice_audio_format"] = ttsActualSynConfig.getActualAudioFormat()
        valLab["sdk_tts_synthesis_text"] = ttsActualSynConfig.getSynthesisText()
        valLab[SDK_TTS_USE_MODE] = ttsActualSynConfig.getTtsSynthesisMode()
        valLab["sdk_tts_switched_synth_type"] = if (ttsActualSynConfig.isOnlineOfflineSwitch()) 1 else 0
        valLab["sdk_tts_matched_cache"] = if (ttsActualSynConfig.isPlayLocalCache()) 1 else 0
        valLab["sdk_tts_enable_cache"] = if (ttsActualSynConfig.isSaveSynthesisCache()) 1 else 0
        valLab["sdk_tts_use_synth_kind"] = if (ttsActualSynConfig.getOnlineSynMode()) 1 else 0
        valLab["sdk_tts_mapped_voice_name"] = ttsActualSynConfig.getActualVoiceName()
        valLab["sdk_tts_mapped_sample_rate"] = ttsActualSynConfig.getActualSampleRate()
        ttsBaseEventReport(valBid, valLab)
    }

    /**
     * The map is captured by reference and read later on the executor thread. Callers therefore
     * should not change it after this call. If no channel exists for the category, the event is
     * dropped without any error.
     */
    private fun ttsBaseEventReport(valBid: String, valLab: Map<String, Any>) {
        performThreadPool.submit {
            val channel: Channel? = Statistics.getChannel(SPEECH_SDK_LING_XI_CATEGORY)
            channel?.writeModelClick("", valBid, valLab, SDK_TTS_FUSE_CID)
        }
    }

    /**
     * JvmStatic lets Java callers invoke this as a static method. Unlike getEventLab, this path
     * always records the error code, even when it is 0, and records any non-null message.
     */
    @JvmStatic
    fun ttsCallbackEventReport(sessionId: String?, ttsEvent: TTSEvent) {
        val params: MutableMap<String, Any> = HashMap()
        params[SDK_TTS_EVENT_ID] = ttsEvent.eventId
        params[SPEECH_SDK_VERSION] = EnvironmentInfo.getSdkVersionName()
        sessionId?.let { params[SESSION_ID] = it }
        params[SDK_ERROR_CODE] = ttsEvent.errorCode
        ttsEvent.message?.let { params[SDK_ERROR_MSG] = it }

        // Each info entry is read with a safe cast, so a missing or wrongly typed value just
        // leaves its key unset. For example, audioPacketData holding 320 bytes sets a packet size
        // of 320.
        val info = ttsEvent.info
        info?.let {
            val eventStatus = it["eventState"] as? Boolean
            eventStatus?.let {
                params[SDK_TTS_STATUS_RESULT] = if (it) 1 else 0
            }

            val data = it["audioPacketData"] as? ByteArray
            data?.let {
                params[SDK_PACKET_SIZE] = it.size
            }

            val engineVersion = it["engineVersion"] as? String
            engineVersion?.let {
                params[SDK_TTS_ENGINE_VERSION] = it
            }

            // The whole info map is also stored as extra data, including any raw audio bytes it
            // holds.
            params[SDK_TTS_EXTRA_DATA] = it
        }
        // 插入固定的常量参数
        params[SPEECH_SDK_VERSION] = EnvironmentInfo.getSdkVersionName()
        // 上报TTS callback事件
        ttsBaseEventReport(SDK_TTS_CALLBACK_EVENT_MC, params)
    }
}
