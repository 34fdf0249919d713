/*
 * Shared constants: a storage channel name and two integer play-mode codes, PCM versus media.
 */
package com.meituan.ai.speech.tts.base.environment

import com.meituan.robust.ChangeQuickRedirect

object TTSConstants {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    val CIP_STORAGE_CHANNEL = "ai_speech_sdk_fusetts"

    const val PLAY_PCM = 1
    const val PLAY_MEDIA = 2
}
