/*
 * Holds the settings for one text-to-speech task: credentials, synthesis mode, voice, language,
 * audio format, playback options, and the voice and sample-rate tables used by the pre-online
 * switching mode. Most setters and getters first ask PatchProxy.isSupport whether to hand the call
 * to accessDispatch. When it does, a setter returns without storing the value and a getter returns
 * the dispatched result. Instance fields take their start values from the companion defaults when
 * the object is built, so changing a companion default affects only configs created afterwards.
 * The mode checks, requestTimeOutValue and toString all derive their output from synthMode and the
 * timeout fields.
 */
package com.meituan.ai.speech.tts.base.config

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.support.annotation.Keep
import android.text.TextUtils
import com.meituan.ai.speech.tts.base.player.IAudioTrackCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * tts配置信息实体类
 */
@Keep
class TTSSynthesisConfig {
    /**
     * Empty by default, so a fresh config reports isInit false until both this and secretKey hold
     * non-empty text.
     */
    var appKey: String = ""
        set(value) {
            // When isSupport reports true, the value goes to accessDispatch and the setter returns
            // early, leaving the field unchanged; every guarded setter and getter in this class
            // follows the same pattern.
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "ded520bc5219553aa15c088442c58f91", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "ded520bc5219553aa15c088442c58f91")
                return
            }
            field = value
        }
    var secretKey: String = ""
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "12656c9bf45dd6b98ede86b34246faf1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "12656c9bf45dd6b98ede86b34246faf1")
                return
            }
            field = value
        }
    /**
     * Per synthModeDesc, "0" means online first (the default), "1" online only, "2" offline first
     * and "3" offline only; any other string prints as a mode error.
     */
    var synthMode: String = defaultSynthesisMode
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "e3f01c0f990085ce24b5fbfc79db5828", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "e3f01c0f990085ce24b5fbfc79db5828")
                return
            }
            field = value
        }
    /**
     * Starts from the companion defaultSynthesisAPIType, read once at construction, which is "0"
     * unless it was changed earlier.
     */
    var synthAPIType: String = defaultSynthesisAPIType
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "547eb977da35aa35ce240d0285ee773f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "547eb977da35aa35ce240d0285ee773f")
                return
            }
            field = value
        }
    /**
     * Copied from the companion defaultVoiceName at construction; later changes to that default do
     * not reach this instance.
     */
    var voiceName: String = defaultVoiceName
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "1a485977737a85b01a7808ac7a57bda7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "1a485977737a85b01a7808ac7a57bda7")
                return
            }
            field = value
        }
    var language: String = defaultLanguage
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "b755eb6310edd07764c9fe2844cd0eef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "b755eb6310edd07764c9fe2844cd0eef")
                return
            }
            field = value
        }
    /**
     * speed, volume and sampleRate have no guard, so every assignment is stored directly; they
     * start at 50, 50 and 16000.
     */
    var speed: Int = defaultSpeed
    var volume: Int = defaultVolume
    var sampleRate: Int = defaultSampleRate
    var outputAudioFormat: String = defaultAudioFormat
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "337c610c35cb9960a3f520a592a9a0f2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "337c610c35cb9960a3f520a592a9a0f2")
                return
            }
            field = value
        }
    /**
     * Separate from timeoutIntervalForSwitchInPreOnlineMode; requestTimeOutValue reads only the
     * latter, never this field.
     */
    var timeoutIntervalForTTSRequest: Int = 10
    var enableAudioCache: Boolean = false
    var enableExtraVolume: Boolean = false
    /**
     * Printed by toString as the player buffer duration.
     */
    var minBufferIntervalForPlayer: Int = 500
    var proxyService: String? = null
    var extendParams: String? = null
    /**
     * 在线请求模式
     */
    var networkConnectionOptionForSwitchInPreOnlineMode: Int = 0
    /**
     * Read by requestTimeOutValue, where any non-zero value wins over the network-option defaults;
     * for example 3000 is returned as 3000 whatever the network option is.
     */
    var timeoutIntervalForSwitchInPreOnlineMode: Int = 0
    /**
     * 首选发音人表
     */
    var priorityVoiceNameMapForSwitchInPreOnlineMode: MutableMap<String, List<String>> = hashMapOf()
        set(value) {
            // The guard covers only replacing the whole map; entries put through the getter change
            // the live map without passing through this setter.
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "7be98f69e41e29f23bea2a24a8b5f91c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "7be98f69e41e29f23bea2a24a8b5f91c")
                return
            }
            field = value
        }
    /**
     * 兜底发音人表
     */
    var fallbackVoiceNameMapForSwitchInPreOnlineMode: MutableMap<String, List<String>> = hashMapOf()
        set(value) {
            // Starts as an empty map, so a lookup of a key that was never added returns null
            // rather than an empty list.
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "9a8f4ff17bb28bebcb9744b124be1e4e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "9a8f4ff17bb28bebcb9744b124be1e4e")
                return
            }
            field = value
        }
    /**
     * 采样率表
     */
    var sampleRateMapForSwitchInPreOnlineMode: MutableMap<String, Int> = hashMapOf()
        set(value) {
            // Values are Ints, unlike the two voice tables, which map each key to a list of
            // strings.
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "962d07079aa5deb44aab96c3dadf12a7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "962d07079aa5deb44aab96c3dadf12a7")
                return
            }
            field = value
        }
    var feature: String? = null
    /**
     * Taken from the companion defaultAudioSource at construction, which is
     * AudioManager.STREAM_MUSIC unless that default was changed first.
     */
    var audioSource: Int = defaultAudioSource
    /**
     * Marks the backing field transient on the JVM, so Java serialization and any serializer
     * honouring that modifier skip the callback.
     */
    @Transient
    var audioTrackCallback: IAudioTrackCallback? = null
    /**
     * Null by default, meaning no preferred device is set in this config.
     */
    var audioPreferredDevice: AudioDeviceInfo? = null
    var allowMp3ToPcmFallback: Boolean = true
    /**
     * 标记此任务的类型
     */
    var taskType: Int = 0

    /**
     * True only for "1"; with the default "0" (online first), this check, isOfflineFirst and
     * isOfflineSynthesis all return false.
     */
    val isOnlineSynthesis: Boolean
        get() {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "aa6f097471a10981cf07f51f4539f216", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "aa6f097471a10981cf07f51f4539f216") as Boolean
            }
            return "1" == synthMode
        }
    /**
     * Zero means no timeout was set and yields 4000 for network option 2 (normal network), else
     * 1200; any other value is returned unchanged.
     */
    val requestTimeOutValue: Int
        get() {
            // Unlike the other derived getters, this one has no PatchProxy guard, so the value is
            // always computed here.
            if (timeoutIntervalForSwitchInPreOnlineMode != 0) {
                return timeoutIntervalForSwitchInPreOnlineMode
            }
            if (networkConnectionOptionForSwitchInPreOnlineMode == 2) {
                return 4000
            }
            return 1200
        }

    /**
     * True only for "2".
     */
    val isOfflineFirst: Boolean
        get() {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "a190fc42ac83d466f89e2a0c687b479c", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "a190fc42ac83d466f89e2a0c687b479c") as Boolean
            }
            return "2" == synthMode
        }

    /**
     * True only for "3".
     */
    val isOfflineSynthesis: Boolean
        get() {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "6c86e2eccafff91b84687cf2f3fa6549", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "6c86e2eccafff91b84687cf2f3fa6549") as Boolean
            }
            return "3" == synthMode
        }

    /**
     * TextUtils.isEmpty treats null and "" as empty; for example appKey "a" with secretKey ""
     * yields false, and only two non-empty keys yield true.
     */
    val isInit: Boolean
        get() {
            return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "e8e0f30712ec54f6fb8b45a102ea671d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "e8e0f30712ec54f6fb8b45a102ea671d") as Boolean
            } else !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secretKey)
        }

    /**
     * Runs after every property initializer above it, in declaration order; the dispatched call
     * here cannot cancel construction, so the defaults already assigned remain.
     */
    init {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "e2541d65229d5a235a471abe0a42158f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "e2541d65229d5a235a471abe0a42158f")
        }
    }

    /**
     * Builds a multi-line summary from a raw string, with trimIndent stripping the shared leading
     * indentation.
     */
    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "7f5fa8d2ea1156e2525bf97420fce245", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "7f5fa8d2ea1156e2525bf97420fce245") as String
        }
        // Prints the raw timeoutIntervalForSwitchInPreOnlineMode, so an unset timeout shows as 0,
        // not the 1200 or 4000 used by requestTimeOutValue. appKey and secretKey are left out.
        return """
            -----------配置信息-----------
            发音人=$voiceName language=$language
            合成模式=$synthModeDesc
            采样率=$sampleRate 网络模式=$networkConnectionOptionForSwitchInPreOnlineMode  是否缓存=$enableAudioCache
            请求超时时间=$timeoutIntervalForSwitchInPreOnlineMode 播放缓冲区时长=$minBufferIntervalForPlayer 音量=$volume 语速=$speed
            -----------END-----------
            
        """.trimIndent()
        }

    /**
     * Private and read only by toString to turn the synthMode code into readable text.
     */
    private val synthModeDesc: String
        get() {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "c60646c6174c94cc8296676c35c4a8b6", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "c60646c6174c94cc8296676c35c4a8b6") as String
            }
            // Each branch is an exact string match, so the order of the checks does not change the
            // result.
            return if ("1" == synthMode) {
                "仅在线模式"
            } else if ("3" == synthMode) {
                "仅离线模式"
            } else if ("0" == synthMode) {
                "在线优先模式"
            } else if ("2" == synthMode) {
                "离线优先模式"
            } else {
                "模式错误"
            }
        }

    companion object {
        /**
         * JvmField exposes this as a plain static field on the class, shared by every instance and
         * by the companion accessors below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * These are compile-time constants inlined into callers, so changing one requires
         * recompiling the code that reads it.
         */
        const val defaultSpeed = 50
        const val defaultVolume = 50
        const val defaultBits = 16
        const val defaultSampleRate = 16000
        const val defaultHalfToneOfVoice = 0.0
        const val defaultAudioFormat = "pcm"
        /**
         * A mutable process-wide default; it only affects configs constructed after it changes.
         */
        var defaultVoiceName: String = "wenyu"
            set(value) {
                if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "450819fdb489a9584b66f8cbe25f5cae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "450819fdb489a9584b66f8cbe25f5cae")
                    return
                }
                field = value
            }
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "df48d7a3413a0e80e7305bc4184ae0ca", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "df48d7a3413a0e80e7305bc4184ae0ca") as String
                } else {
                    return field
                }
            }
        var defaultLanguage: String = "zh_CN"
            set(value) {
                if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "53fd5d962b3b98063406e1e5bbba52b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "53fd5d962b3b98063406e1e5bbba52b0")
                    return
                }
                field = value
            }
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "4d119768add2e74e917e29022eb36bfe", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "4d119768add2e74e917e29022eb36bfe") as String
                } else {
                    return field
                }
            }
        /**
         * Declared val, so it has no setter and stays "0", although its getter is still guarded.
         */
        val defaultSynthesisMode: String = "0"
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "1131c8c3c5b5ce7f378d4ce9f39ac314", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "1131c8c3c5b5ce7f378d4ce9f39ac314") as String
                } else {
                    return field
                }
            }
        /**
         * A mutable default read when each config is built.
         */
        var defaultAudioSource: Int = AudioManager.STREAM_MUSIC
            set(value) {
                if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "dff0930bd893b0457806031231042890", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "dff0930bd893b0457806031231042890")
                    return
                }
                field = value
            }
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "34e378c688ec16181f512f82a5dae7e7", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "34e378c688ec16181f512f82a5dae7e7") as Int
                } else {
                    return field
                }
            }
        /**
         * Read into synthAPIType when each config is built; assigning it later leaves existing
         * configs unchanged.
         */
        var defaultSynthesisAPIType: String = "0"
            set(value) {
                if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, "8c659a88d94e0739d4f8d84d16885565", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, "8c659a88d94e0739d4f8d84d16885565")
                    return
                }
                field = value
            }
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "c4c6e16a1cba176869da3fb6b9e646b8", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "c4c6e16a1cba176869da3fb6b9e646b8") as String
                } else {
                    return field
                }
            }
    }
}
