/*
 * Holds the mutable settings and state flags for one speech synthesis task. The values actually in
 * use (voice, language, format, sample rate) sit beside the requested ones, and boolean flags
 * track task, synthesis and playback progress. The mode string drives the derived checks: "3"
 * means offline only, and "0" and "2" are fused modes. Together with onlineSynMode, the mode
 * decides which way a switch between network and embedded synthesis may go.
 */
package com.meituan.ai.speech.tts.base.config

import android.media.AudioDeviceInfo
import android.os.SystemClock
import com.meituan.ai.speech.tts.base.player.IAudioTrackCallback
import com.meituan.ai.speech.tts.base.synth.IDataSynthesisListener
import com.meituan.ai.speech.tts.base.synth.Synthesizer

// 实际使用的 TTSActualSynConfig 配置类
class TTSActualSynConfig {
    var proxyService: String? = null // 代理配置
    var extendParams: String? = null // 扩展参数
    var feature: String? = null // 个性化音色服务
    var isTaskStart: Boolean = false // 标记任务开始
    var isPlayingBlocked: Boolean = false // 标记播放阻塞
    var isSynPlayStarted: Boolean = false // 标记播放开始
    var isPlayStarted: Boolean = false // 标记实际播放开始
    var isPlaying: Boolean = false    // 标记播放过程中
    var isStop: Boolean = false       // 标记停止
    var isFinish: Boolean = false      // 标记结束
    var isSynthesising: Boolean = false // 标记合成过程中
    var isOnlineOfflineSwitch: Boolean = false      // 标记发生了在线离线切换
    var isPlayLocalCache: Boolean = false      // 标记播放了本地合成的缓存而不是本次任务合成的语音
    var onlineOfflineSwitchErrorCode: Int = 0 //离线切换错误码

    //内部保存中间结果
    var synthesizer: Synthesizer? = null
    var audioPreferredDevice: AudioDeviceInfo? = null
    var audioTrackCallback: IAudioTrackCallback? = null
    var dataSynthesisListener: IDataSynthesisListener? = null

    // 配置字段
    var sessionId: String = ""
    var audioSource: Int = TTSSynthesisConfig.defaultAudioSource
    var synthesisText: String = ""
    var appKey: String = ""
    var secretKey: String = ""
    var actualVoiceName: String = TTSSynthesisConfig.defaultVoiceName
    var voiceName: String = TTSSynthesisConfig.defaultVoiceName
    var actualLanguage: String = TTSSynthesisConfig.defaultLanguage
    var language: String = TTSSynthesisConfig.defaultLanguage
    var engineVersion: String = ""
    var speed = 50
    var volume = 50
    var actualAudioFormat: String = "pcm"
    var actualSampleRate = 16000
    var sampleRate: Int = 16000
    /**
     * The setter is private and nothing in this class assigns bits, so every instance reports 16.
     */
    var bits: Int = 16  //当前采样精度（16bit）
        private set
    var pcmMinPlayCacheTime: Int = 500
    var allowMp3ToPcmFallback: Boolean = true
    var requestTimeOut = 1200
    var httpTimeOut = 10
    var customVoiceNameConvertList: Map<String, MutableList<String>> = HashMap()
    var lastVoiceNameConvertList: Map<String, MutableList<String>> = HashMap()
    var customSampleRateConvertList: MutableMap<String, Int> = HashMap()
    /**
     * The initializer stores the default straight into the field without calling this setter.
     * Later assignments are checked by TTSSettings.checkSynthesisMode, and a rejected value throws
     * while the previous mode stays in place.
     */
    var ttsSynthesisMode = TTSSynthesisConfig.defaultSynthesisMode
        set(value) {
            if (TTSSettings.checkSynthesisMode(value)) {
                field = value
            } else {
                throw RuntimeException("只支持限定的模式")
            }
        }
    var onlineSynMode: Boolean = true //是否是在线合成状态
    var synthAPIType: String = TTSSynthesisConfig.defaultSynthesisAPIType
    var synthesisAndPlayErrorCode: Int = 0
    var fuseNetMode: Int = 0
    /**
     * elapsedRealtime is monotonic, so durations measured from this value are not affected by wall
     * clock changes.
     */
    var synthesisStartTime: Long = SystemClock.elapsedRealtime()
    /**
     * The first packet and first play times start out equal to the start time, so an interval read
     * before they are updated comes out as 0.
     */
    var synthesisFirstPacketTime: Long = synthesisStartTime
    var firstPlayTime: Long = synthesisStartTime

    var ttsTaskMode: Int = 0

    val isOnlyOfflineSynthesis: Boolean
        get() {
            return ttsSynthesisMode == "3"
        }
    var isSaveSynthesisCache = false
    val isTaskFinish: Boolean
        get() {
            // Either flag alone counts as finished, so a stopped task and a completed task look
            // the same here.
            return isStop || isFinish
        }

    //true 为融合合成模式（"0" 或 "2"）
    val isFuseModeSynthesis: Boolean
        get() {
            return ttsSynthesisMode == "0"
                    || ttsSynthesisMode == "2"
        }
    val isOnlineFuseModeSynthesis: Boolean
        get() {
            return ttsSynthesisMode == "0"
        }

    /**
     * Allows a switch only while currently offline in mode "2". For example, onlineSynMode=false
     * with mode "2" gives true, while the same state with mode "0" gives false.
     */
    fun canModeEmbedSwitchNet(): Boolean {
        return !onlineSynMode && ttsSynthesisMode == "2"
    }

    /**
     * 在线合成状态且合成模式为 "0" 时返回 true
     */
    fun canModeNetSwitchEmbed(): Boolean {
        return onlineSynMode && ttsSynthesisMode == "0"
    }

    /**
     * Prints the actual voice, language, sample rate and format instead of the requested ones.
     * appKey is included and secretKey is not.
     */
    override fun toString(): String {
        return """
            -----------实际合成的配置信息-----------
            appKey=$appKey
            sessionId=$sessionId
            文本=$synthesisText
            合成方式=${if (onlineSynMode) "在线" else "离线"} 合成模式=$ttsSynthesisMode
            发音人=$actualVoiceName language=$actualLanguage
            语速=$speed 音量=$volume
            采样率=$actualSampleRate 位宽=$bits
            合成语音格式=$actualAudioFormat 请求超时时间=$requestTimeOut
            是否缓存=$isSaveSynthesisCache audioSource=$audioSource
            AudioFormat=$actualAudioFormat pcmMinPlayCacheTime=$pcmMinPlayCacheTime
            自定义音色=$feature
            -----------END-------------------
        """.trimIndent()
    }
}
