/*
 * Validates synthesis input before it is used. checkSynthText and checkVoiceName each return 0
 * when the input passes, or one of the negative codes declared here.
 */
package com.meituan.ai.speech.fusetts.helper

import android.text.TextUtils

import com.meituan.ai.speech.tts.base.log.LocalLogger

object ConfigHelper {
    private const val TAG = "ConfigHelper"
    const val SYNTHESIS_TEXT_LENGTH_MAX = 600

    //text为空
    const val TEXT_IS_EMPTY = -1

    //text长度超过SYNTHESIS_TEXT_LENGTH_MAX
    const val TEXT_IS_TOO_LONG = -2

    //没有选择音色
    const val VOICE_NAME_EMPTY = -13


    fun checkSynthText(synText: String): Int {
        // Whitespace-only text such as "   " trims to empty, so it also returns TEXT_IS_EMPTY.
        if (TextUtils.isEmpty(synText) || TextUtils.isEmpty(synText.trim())) {
            return TEXT_IS_EMPTY
        }

        // This is String.length, a count of UTF-16 chars rather than bytes. For example, 600
        // Chinese characters pass and 601 return TEXT_IS_TOO_LONG.
        val textByteLength: Int = synText.length
        LocalLogger.d(TAG, "checkSynText.length=${synText.length}， textByteLength=$textByteLength")
        if (textByteLength > SYNTHESIS_TEXT_LENGTH_MAX) {
            return TEXT_IS_TOO_LONG
        }
        return 0
    }

    fun checkVoiceName(voiceName: String): Int {
        if (TextUtils.isEmpty(voiceName)) {
            return VOICE_NAME_EMPTY
        }
        return 0
    }
}
