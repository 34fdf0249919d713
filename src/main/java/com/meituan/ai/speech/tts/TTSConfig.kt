/*
 * Holds the speech synthesis settings that a caller fills in before synthesis: speaker, speed,
 * volume, sample rate, bit width, and the fixed text and audio formats. The validating setters
 * reject a negative speed or volume, and any sample rate that TTSSettings.checkSampleRateConfig
 * refuses, by throwing RuntimeException and keeping the previous value. Every setter, toString and
 * the init block first call PatchProxy.isSupport with the shared static changeQuickRedirect. When
 * that returns true, PatchProxy.accessDispatch runs instead and the local body is skipped.
 */
package com.meituan.ai.speech.tts

import android.support.annotation.Keep
import com.meituan.ai.speech.tts.constant.TTSSettings
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/***
 * 合成参数配置类
 * 可配置合成的发音人，语速，音量，采样率，位宽等
 */
@Keep
class TTSConfig {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var noAutoStop: Boolean = false

    // 发音人，默认xiaomei
    var voiceName: String = "xiaomei"
        set(voiceName) {
            if (PatchProxy.isSupport(arrayOf(voiceName), this, changeQuickRedirect, false, "0065961b2fa8f0dc936b60e647ba25d9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(voiceName), this, changeQuickRedirect, false, "0065961b2fa8f0dc936b60e647ba25d9")
            } else {
                // This line is reached only when no dispatch happened, so a dispatched call leaves
                // the backing field unchanged.
                field = voiceName
            }
        }

    // 语速
    var speed: Int = 50
        set(speed) {
            if (PatchProxy.isSupport(arrayOf(speed), this, changeQuickRedirect, false, "caed45efb82a3c6e8a0a50e678e89120", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(speed), this, changeQuickRedirect, false, "caed45efb82a3c6e8a0a50e678e89120")
            } else {
                // A negative speed throws before the assignment, so the old value stays. The
                // default 50 is written straight to the backing field by the initializer and never
                // passes through this check.
                if (speed < 0) {
                    throw RuntimeException("语速必须大于0")
                }
                field = speed
            }
        }

    // 音量
    var volume: Int = 50
        set(volume) {
            if (PatchProxy.isSupport(arrayOf(volume), this, changeQuickRedirect, false, "90787401c174ed0a913f1cfb646f4644", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(volume), this, changeQuickRedirect, false, "90787401c174ed0a913f1cfb646f4644")
            } else {
                // This check works the same way as the speed check: negative values throw and
                // leave the current volume in place.
                if (volume < 0) {
                    throw RuntimeException("音量必须大于0")
                }
                field = volume
            }
        }

    // 采样率 默认16000
    var sampleRate = 16000 //16000
        set(sampleRate) {
            if (PatchProxy.isSupport(arrayOf(sampleRate), this, changeQuickRedirect, false, "85a665bc4bc628e7ed86329f2b22bebf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOf(sampleRate), this, changeQuickRedirect, false, "85a665bc4bc628e7ed86329f2b22bebf")
            } else {
                // TTSSettings alone decides validity. For example, 8000 is stored only if
                // checkSampleRateConfig(8000) returns true; otherwise the exception message lists
                // getSampleRateList() and the current rate remains.
                if (!TTSSettings.checkSampleRateConfig(sampleRate)) {
                    throw RuntimeException("采样率只能限定为：" + TTSSettings.getSampleRateList())
                }
                field = sampleRate
            }
        }

    // 位宽 16
    var bits: Int = 16

    // 合成文本格式, 当前仅支持text
    val textFormat: String = "text"

    // 合成语音格式, 当前仅支持"pcm"
    val outputAudioFormat: String = "pcm"

    /**
     * This is a plain flag with no validating setter, and like noAutoStop it is left out of
     * toString.
     */
    var isStream: Boolean = true

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "ee467195b1e168310b6ad571f3b21f11", 4611686018427387904L)) {
            // The dispatched result is cast to String, so a redirect that returns anything else
            // fails with ClassCastException.
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "ee467195b1e168310b6ad571f3b21f11") as String
        }

        // trimIndent removes the common leading indentation, so each reported line starts at its
        // label.
        return """
            -----------配置信息-------------------
            发音人=$voiceName
            语速=$speed
            音量=$volume
            采样率=$sampleRate
            位宽=$bits
            合成数据格式=$textFormat
            合成语音格式=$outputAudioFormat
            -----------END-------------------
        """.trimIndent()
    }

    /**
     * Kotlin runs initializers in declaration order, so every default above is already assigned
     * when this block makes its patch check.
     */
    init {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "72953537ca1679ea896b33238e382727", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "72953537ca1679ea896b33238e382727")
        }
    }
}
