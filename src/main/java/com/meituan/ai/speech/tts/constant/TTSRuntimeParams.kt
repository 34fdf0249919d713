/*
 * Shared, process-wide mutable settings in one object; maxLength defaults to 230 and is read-only
 * outside it.
 */
package com.meituan.ai.speech.tts.constant

object TTSRuntimeParams {
    var language: String = ""
    var voice: String = ""
    var format: String = ""
    var maxLength: Int = 230
        private set
    var encoding: String = ""
}
