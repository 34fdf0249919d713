/*
 * Provides the online IOnlineTTS implementation, returning a new HttpSynthesizer from each
 * createSynthesizer call.
 */
package com.meituan.ai.speech.tts.online

import android.support.annotation.Keep
import com.meituan.ai.speech.tts.base.interfaces.IOnlineTTS
import com.meituan.ai.speech.tts.base.synth.Synthesizer
import com.meituan.ai.speech.tts.online.synth.HttpSynthesizer

@Keep
class OnlineTTSManager : IOnlineTTS {
    override fun createSynthesizer(): Synthesizer {
        return HttpSynthesizer()
    }
}
