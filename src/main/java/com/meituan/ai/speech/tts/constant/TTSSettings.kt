/*
 * Supplies string constants for text formats, voice and output audio formats, plus a fixed list of
 * supported sample rates used to check and report configuration.
 */
package com.meituan.ai.speech.tts.constant

import android.support.annotation.Keep

@Keep
object TTSSettings {
    @JvmField val TEXT_FORMAT_TEXT = "text"
    @JvmField val TEXT_FORMAT_XML = "xml"

    @JvmField val VOICE_NAME_XIAO_MEI = "xiaomei"

    @JvmField val OUTPUT_AUDIO_FORMAT_PCM = "pcm"
    @JvmField val OUTPUT_AUDIO_FORMAT_WAV = "wav"
    @JvmField val OUTPUT_AUDIO_FORMAT_MP3 = "mp3"

    @JvmField val defaultSampleRate = 16000
    private val supportSampleRateList = intArrayOf(8000, 16000, 24000, 32000, 48000)

    /**
     * Returns true only on an exact match in the list, so 16000 passes while 22050 fails.
     */
    fun checkSampleRateConfig(sampleRate: Int): Boolean {
        return supportSampleRateList.contains(sampleRate)
    }

    /**
     * Renders the list as "[8000, 16000, 24000, 32000, 48000]".
     */
    fun getSampleRateList(): String {
        return supportSampleRateList.toList().toString()
    }
}
