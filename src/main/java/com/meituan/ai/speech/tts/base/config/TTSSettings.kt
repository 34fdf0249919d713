/*
 * Gathers the SDK's constants in one object: string and integer codes for synthesis mode, sample
 * rate, task mode, output format, fuse downgrade mode and synthesis API. Each group sits in an
 * IntDef or StringDef annotation class with source retention, so lint can flag literals outside
 * the group in annotated parameters. The annotations are dropped at compile time, and the only
 * runtime check here is checkSynthesisMode. Default voice and language names are plain constants.
 */
package com.meituan.ai.speech.tts.base.config

import android.support.annotation.IntDef
import android.support.annotation.Keep
import android.support.annotation.StringDef

import com.meituan.robust.ChangeQuickRedirect

/**
 * 所有常量
 *
 */
@Keep
object TTSSettings {
    /**
     * Patch redirect field like those in the other classes; checkSynthesisMode does not consult
     * it.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Returns true only when the argument equals one of the four SynthesisMode codes "0" to "3".
     * For example, "1" passes, while "4" or a word such as "online" fails. The function is
     * internal, so it is visible only within this module.
     */
    internal fun checkSynthesisMode(synthesisMode: String): Boolean {
        return synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_ONLINE ||
                synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_OFFLINE ||
                synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_PRE_ONLINE ||
                synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_PRE_OFFLINE
    }

    /**
     * 合成模式
     * - [TTS_SYNTHESIS_MODE_ONLINE] 在线播放
     * - [TTS_SYNTHESIS_MODE_OFFLINE] 离线播放
     * - [TTS_SYNTHESIS_MODE_PRE_ONLINE] 预加载在线播放
     * - [TTS_SYNTHESIS_MODE_PRE_OFFLINE] 预加载离线播放
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        SynthesisMode.TTS_SYNTHESIS_MODE_ONLINE, SynthesisMode.TTS_SYNTHESIS_MODE_OFFLINE,
        SynthesisMode.TTS_SYNTHESIS_MODE_PRE_ONLINE, SynthesisMode.TTS_SYNTHESIS_MODE_PRE_OFFLINE
    )
    annotation class SynthesisMode {
        companion object {
            /**
             * The codes do not follow the order of the list above: the preloading variants take
             * "0" and "2", and the plain ones take "1" and "3".
             */
            const val TTS_SYNTHESIS_MODE_PRE_ONLINE: String = "0"
            const val TTS_SYNTHESIS_MODE_ONLINE: String = "1"
            const val TTS_SYNTHESIS_MODE_PRE_OFFLINE: String = "2"
            const val TTS_SYNTHESIS_MODE_OFFLINE: String = "3"
        }
    }

    /**
     * Allowed output sample rates in Hz; lint limits an Int parameter annotated with this to these
     * five values.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        SampleRate.SAMPLE_RATE_48000,
        SampleRate.SAMPLE_RATE_32000,
        SampleRate.SAMPLE_RATE_24000,
        SampleRate.SAMPLE_RATE_16000,
        SampleRate.SAMPLE_RATE_8000
    )
    annotation class SampleRate {
        companion object {
            const val SAMPLE_RATE_48000: Int = 48000
            const val SAMPLE_RATE_32000: Int = 32000
            const val SAMPLE_RATE_24000: Int = 24000
            const val SAMPLE_RATE_16000: Int = 16000
            const val SAMPLE_RATE_8000: Int = 8000
        }
    }

    /**
     * As const vals, these are inlined into each caller at compile time, so callers must be
     * rebuilt to pick up a change.
     */
    const val DEFAULT_VOICE_NAME: String = "wenyu"

    const val DEFAULT_LANGUAGE: String = "zh_CN"

    /**
     * 任务模式
     *
     * - [TTS_TASK_SYNTHESIS_AND_PLAY] 合成并播放
     * - [TTS_TASK_ONLY_SYNTHESIS] 仅合成
     *
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TaskMode.TTS_TASK_SYNTHESIS_AND_PLAY, TaskMode.TTS_TASK_ONLY_SYNTHESIS)
    annotation class TaskMode {
        /**
         * The values 0 and 1 are also FuseNetMode codes, so only the annotations tell the two
         * groups apart at compile time.
         */
        companion object {
            const val TTS_TASK_SYNTHESIS_AND_PLAY: Int = 0
            const val TTS_TASK_ONLY_SYNTHESIS: Int = 1
        }
    }

    /**
     * 输出音频格式
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        OutputAudioFormat.OUTPUT_AUDIO_FORMAT_PCM,
        OutputAudioFormat.OUTPUT_AUDIO_FORMAT_OPUS,
        OutputAudioFormat.OUTPUT_AUDIO_FORMAT_MP3
    )
    annotation class OutputAudioFormat {
        companion object {
            const val OUTPUT_AUDIO_FORMAT_MP3: String = "mp3"
            const val OUTPUT_AUDIO_FORMAT_OPUS: String = "opus"
            const val OUTPUT_AUDIO_FORMAT_PCM: String = "pcm"
        }
    }

    /**
     * 熔断造成的网络播报模式降级策略
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        FuseNetMode.FUSE_NET_MODE_HIGH_SPEED_NETWORK,
        FuseNetMode.FUSE_NET_MODE_HIGH_SPEED_NETWORK_WIFI,
        FuseNetMode.FUSE_NET_MODE_NORMAL_NETWORK
    )
    annotation class FuseNetMode {
        companion object {
            /**
             * 播报模式：高速网络
             */
            const val FUSE_NET_MODE_HIGH_SPEED_NETWORK: Int = 0

            /**
             * 播报模式：高速网络（Wifi）
             */
            const val FUSE_NET_MODE_HIGH_SPEED_NETWORK_WIFI: Int = 1

            /**
             * 播报模式：普通网络
             */
            const val FUSE_NET_MODE_NORMAL_NETWORK: Int = 2
        }
    }

    /**
     * 语音合成API
     *
     * - [TTS_SYNTHESIS_API_TYPE_DEFAULT] 默认
     * - [TTS_SYNTHESIS_API_TYPE_NEW_API] 走新接口
     * - [TTS_SYNTHESIS_API_TYPE_PROXY] 走代理服务
     * - [TTS_SYNTHESIS_API_TYPE_SEGMENT] 走语音分段合成
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_DEFAULT,
        SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_NEW_API,
        SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_PROXY,
        SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_SEGMENT
    )
    annotation class SynthesisAPIType {
        companion object {
            /**
             * These reuse the strings "0" to "3" of SynthesisMode, so a SynthesisAPIType value
             * passed where a mode is expected still passes checkSynthesisMode. Only the StringDef
             * annotations separate the two.
             */
            const val TTS_SYNTHESIS_API_TYPE_DEFAULT: String = "0"
            const val TTS_SYNTHESIS_API_TYPE_NEW_API: String = "1"
            const val TTS_SYNTHESIS_API_TYPE_PROXY: String = "2"
            const val TTS_SYNTHESIS_API_TYPE_SEGMENT: String = "3"
        }
    }
}
