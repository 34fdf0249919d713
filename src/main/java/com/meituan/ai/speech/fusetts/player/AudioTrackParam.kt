/*
 * Holds the sample rate, 16000 by default, and the optional preferred output device used to
 * initialize the audio track.
 */
package com.meituan.ai.speech.fusetts.player

import android.media.AudioDeviceInfo

/**
 * AudioTrack配置参数
 */
class AudioTrackParam {
    //首选输出设备
    var preferredDevice: AudioDeviceInfo? = null

    //采样率
    var sampleRate = 16000

    override fun toString(): String {
        return """
            -----------AudioTrack配置信息-----------
            sampleRate=$sampleRate
            -----------END-------------------
        """.trimIndent()
    }
}
