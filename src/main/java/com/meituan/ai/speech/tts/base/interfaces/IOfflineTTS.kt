/*
 * Contract for an on-device synthesis engine: a library-load check, engine setup with readiness
 * and missing-voice callbacks, voice lookup, synthesizer creation and release.
 */
package com.meituan.ai.speech.tts.base.interfaces

import android.content.Context
import com.meituan.ai.speech.tts.base.synth.Synthesizer

interface IOfflineTTS {

    fun isSoLoadSuccess(): Boolean

    fun createSynthesizer(): Synthesizer

    fun isEngineCanSynthesis(): Boolean

    fun localVoiceExist(voiceName: String): Boolean

    /**
     * Resource and voice lists may be null. The outcome arrives through one of the two callbacks
     * rather than a return value.
     */
    fun initOfflineEngine(
        context: Context,
        resourceName: List<String>?,
        voiceNames:List<String>?,
        useAcousticResources: Boolean,
        onEngineReadyCallback: () -> Unit,
        onNoVoiceCallback: (code: Int, msg: String) -> Unit
    )

    fun release()
}
