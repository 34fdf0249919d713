/*
 * Builds the per-session synthesis settings from a caller's TTSSynthesisConfig, in a single call
 * to createTTSActualSynConfig. It copies the requested options, picks online or offline synthesis,
 * and settles the voice, sample rate and audio format actually used. The steps run in a fixed
 * order: the explicit online, offline and offline-first flags come first, then a network check for
 * the remaining mode. The format steps that follow read the onlineSynMode set earlier. The object
 * keeps no state of its own, and each call returns a new config stamped with its start time.
 */
package com.meituan.ai.speech.fusetts.helper

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.config.TTSSynthesisConfig
import com.meituan.ai.speech.tts.base.environment.TTSContext
import com.meituan.ai.speech.tts.base.event.CommonCallback
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.utils.NetworkUtils
import com.sankuai.common.utils.SystemInfo

object SynthesisModeHelper {
    private const val TAG = "SynthesisModeHelper"

    fun createTTSActualSynConfig(
        sessionId: String,
        synthesisText: String,
        ttsSynthesisConfig: TTSSynthesisConfig
    ): TTSActualSynConfig {
        val config = TTSActualSynConfig()
        config.isStop = false
        config.isFinish = false
        config.sessionId = sessionId
        config.appKey = ttsSynthesisConfig.appKey
        config.secretKey = ttsSynthesisConfig.secretKey
        config.ttsTaskMode = ttsSynthesisConfig.taskType
        config.ttsSynthesisMode = ttsSynthesisConfig.synthMode
        config.isSaveSynthesisCache = ttsSynthesisConfig.enableAudioCache
        config.speed = ttsSynthesisConfig.speed
        config.voiceName = ttsSynthesisConfig.voiceName
        config.language = ttsSynthesisConfig.language
        config.volume = ttsSynthesisConfig.volume
        config.fuseNetMode = ttsSynthesisConfig.networkConnectionOptionForSwitchInPreOnlineMode
        config.pcmMinPlayCacheTime = ttsSynthesisConfig.minBufferIntervalForPlayer
        config.customVoiceNameConvertList = ttsSynthesisConfig.priorityVoiceNameMapForSwitchInPreOnlineMode
        config.lastVoiceNameConvertList = ttsSynthesisConfig.fallbackVoiceNameMapForSwitchInPreOnlineMode
        config.customSampleRateConvertList = ttsSynthesisConfig.sampleRateMapForSwitchInPreOnlineMode
        // The actual* fields start as copies of the requested values, and only the rules below
        // rewrite them, so a difference between voiceName and actualVoiceName shows that a
        // substitution happened.
        config.actualVoiceName = ttsSynthesisConfig.voiceName
        config.actualLanguage = ttsSynthesisConfig.language
        config.actualAudioFormat = ttsSynthesisConfig.outputAudioFormat
        config.actualSampleRate = ttsSynthesisConfig.sampleRate
        config.sampleRate = ttsSynthesisConfig.sampleRate
        config.httpTimeOut = ttsSynthesisConfig.timeoutIntervalForTTSRequest
        config.synthAPIType = ttsSynthesisConfig.synthAPIType
        config.proxyService = ttsSynthesisConfig.getProxyService()
        config.extendParams = ttsSynthesisConfig.extendParams
        config.feature = ttsSynthesisConfig.feature
        config.isAllowMp3ToPcmFallback = ttsSynthesisConfig.allowMp3ToPcmFallback
        config.audioSource = ttsSynthesisConfig.audioSource
        // The callback is only copied when set, so a null leaves the new config's field untouched.
        if (ttsSynthesisConfig.audioTrackCallback != null) {
            config.audioTrackCallback = ttsSynthesisConfig.audioTrackCallback
            LocalLogger.d(TAG, "audioTrackCallback不为空", config.sessionId)
        }
        // audioPreferredDevice is only taken on API level 23 (M) and above; on older devices it is
        // ignored even when given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ttsSynthesisConfig.audioPreferredDevice != null) {
            config.audioPreferredDevice = ttsSynthesisConfig.audioPreferredDevice
            LocalLogger.d(TAG, "audioPreferredDevice不为空", config.sessionId)
        }
        config.requestTimeOut = ttsSynthesisConfig.requestTimeOutValue
        config.synthesisText = synthesisText
        // The flags are checked in this order, so if more than one is set, online-only beats
        // offline-only and offline-only beats offline-first; the network decides only when none is
        // set.
        if (ttsSynthesisConfig.isOnlineSynthesis) {
            LocalLogger.d(TAG, "createTTSActualSynConfig 仅在线", config.sessionId)
            config.onlineSynMode = true
        } else if (ttsSynthesisConfig.isOfflineSynthesis) {
            LocalLogger.d(TAG, "createTTSActualSynConfig 仅离线", config.sessionId)
            config.onlineSynMode = false
        } else if (ttsSynthesisConfig.isOfflineFirst) {
            LocalLogger.d(TAG, "createTTSActualSynConfig 离线优先", config.sessionId)
            config.onlineSynMode = false
        } else {
            // Starts from the system's availability answer; options 0 and 1 below replace it
            // entirely with a netType check, and any other option keeps it as is.
            var isNetworkAvailable =
                SystemInfo.isNetworkAvailable(TTSContext.context)
            val netType =
                if (TTSContext.context != null) NetworkUtils.getNetType(TTSContext
                .context!!) else null
            // The option restricts which network types count as usable for online synthesis
            when (ttsSynthesisConfig.networkConnectionOptionForSwitchInPreOnlineMode) {
                // Option 1 accepts a subset of the types accepted here; a null netType, which
                // happens when there is no context, counts as unavailable under both.
                0 -> isNetworkAvailable = netType != null &&
                        (netType == -1 || netType == 100 || netType == 1 || netType == 5 || netType
                        == 6)
                1 -> isNetworkAvailable = netType != null &&
                        (netType == -1 || netType == 100 || netType == 1)
            }
            val currentIsOfflineJs = !isNetworkAvailable
            if (isNetworkAvailable) {
                LocalLogger.d(TAG, "createTTSActualSynConfig 在线优先-在线合成", config.sessionId)
                config.onlineSynMode = true
            } else {
                LocalLogger.d(TAG, "createTTSActualSynConfig 在线优先-离线合成", config.sessionId)
                config.onlineSynMode = false
                // Marks the session as switched from online to offline, and the error code set
                // next travels with the config.
                config.isOnlineOfflineSwitch = true
                config.onlineOfflineSwitchErrorCode = 605325
                // Maps the requested voice to an offline one through the priority map and the
                // fallback map.
                config.actualVoiceName = VoiceConvertHelper.getEmbedVoiceNameForNet(config
                .voiceName,
                    config.customVoiceNameConvertList, config.lastVoiceNameConvertList)
                if (config.actualVoiceName != config.voiceName) {
                    LocalLogger.i(
                        TAG,
                        "createTTSActualSynConfig " + config.voiceName + " --> " + config
                        .actualVoiceName,
                        config.sessionId)
                }
                // If no mapping produced a name, the requested voice is kept rather than an empty
                // one.
                if (TextUtils.isEmpty(config.actualVoiceName)) {
                    config.actualVoiceName = ttsSynthesisConfig.voiceName
                }
                // Offline output on this path is forced to pcm, overriding the requested format.
                config.actualAudioFormat = "pcm"
                if (!currentIsOfflineJs) {
                    CommonCallback.onTaskRestart(config)
                }
            }
        }
        // Every offline outcome, whether chosen by a flag or by a missing network, takes its
        // sample rate from the voice-based map. The lookup is keyed by the requested voiceName,
        // not actualVoiceName.
        if (!config.onlineSynMode) {
            config.actualSampleRate =
                VoiceConvertHelper.getEmbedSampleRateForNetByVoiceName(config.voiceName,
                    config.customSampleRateConvertList)
        }

        // True when offline or when synthAPIType is "2" or "3"; only the remaining online requests
        // can be moved to a compressed format below.
        val isOfflineTemp0 =
            !config.onlineSynMode || config.synthAPIType == "3" || config.synthAPIType == "2"
        if (!isOfflineTemp0) {
            // Opus is tried before mp3, and the format is changed only when it differs from the
            // one a check would select.
            if (HornHelper.isSupportOpus() && config.actualAudioFormat != "opus") {
                LocalLogger.i(TAG, "Horn isSupportOpus=true，强制切换为 Opus 格式")
                config.actualAudioFormat = "opus"
            } else if (HornHelper.isSupportMP3() && config.actualAudioFormat != "mp3") {
                LocalLogger.i(TAG, "Horn isSupportMP3=true，强制切换为 MP3 格式")
                config.actualAudioFormat = "mp3"
            }
        }
        // For API types "2" and "3" opus goes back to pcm. Here opus can only come from the
        // caller's requested format, because the upgrade above skips those types.
        if (config.actualAudioFormat == "opus" &&
                (config.synthAPIType == "3" ||
                config.synthAPIType == "2")) {
            LocalLogger.i(TAG, "Opus 不支持当前接口(${config.synthAPIType})，回退为 PCM 格式")
            config.actualAudioFormat = "pcm"
        }
        // The stamp is taken last from elapsedRealtime, a monotonic clock that wall-clock changes
        // do not affect, so durations measured from it stay consistent.
        config.synthesisStartTime = SystemClock.elapsedRealtime()
        LocalLogger.w(TAG, config.toString())
        return config
    }
}
