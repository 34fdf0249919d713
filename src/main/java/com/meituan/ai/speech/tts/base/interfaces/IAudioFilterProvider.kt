/*
 * Contract: init reports success through a callback, and createFilter may return null.
 */
package com.meituan.ai.speech.tts.base.interfaces

interface IAudioFilterProvider {
    fun init(format: String, callback: (isSuccess: Boolean) -> Unit)
    fun createFilter(audioFormat: String): IAudioFilter?
}
