/*
 * Turns a TtsTask into audio fetches and routes the results to subclass hooks. enqueue passes a
 * runnable to post; when it runs, it makes one VoiceDataFetcher, fetches each text as a TTSSegment
 * tagged with the task's utteranceId, and forwards bytes, errors and completion to onBytes,
 * onError and onRequestData. fetchAll cancels every fetcher recorded so far.
 */
package com.meituan.ai.speech.tts.cache.impl

import com.meituan.ai.speech.tts.TtsTask
import com.meituan.ai.speech.tts.cache.CacheCallback
import com.meituan.ai.speech.tts.data.DataCallback
import com.meituan.ai.speech.tts.data.RequestData
import com.meituan.ai.speech.tts.data.TTSSegment
import com.meituan.ai.speech.tts.data.impl.VoiceDataFetcher

abstract class AbstractCacheFetcher {
    var cache: CacheCallback? = null
    /**
     * Lazily created; the posted runnables add to it and fetchAll walks it.
     */
    private val fetcherList: MutableList<VoiceDataFetcher> by lazy {
        mutableListOf<VoiceDataFetcher>()
    }


    open fun enqueue(task: TtsTask) {
        post(object : Runnable {
            override fun run() {
                // One fetcher per task, shared by all of its texts.
                val fetcher = VoiceDataFetcher()
                task.texts.forEach { text ->
                    val segment = TTSSegment()
                    segment.appKey = task.outputPath
                    segment.segmentId = task.utteranceId
                    segment.text = text
                    segment.config = task.config
                    segment.cacheCallback = object : DataCallback {
                        // Text id and index come from the segment's text, so each chunk can be
                        // placed within its utterance.
                        override fun onData(ttsSegment: TTSSegment, bytes: ByteArray) {
                            onBytes(
                                ttsSegment.segmentId,
                                ttsSegment.text.getTextId(),
                                ttsSegment.text.getIndex(),
                                bytes
                            )
                        }

                        override fun onError(ttsSegment: TTSSegment, code: Int, message: String?) {
                            this@AbstractCacheFetcher.onError(ttsSegment.segmentId, code, message)
                        }

                        override fun onComplete(ttsSegment: TTSSegment) {
                            onRequestData(
                                ttsSegment.segmentId,
                                ttsSegment.text.getTextId(),
                                ttsSegment.text.getIndex(),
                                ttsSegment.requestDataList
                            )
                        }
                    }
                    fetcher.fetchAudio(segment)
                }
                // Recorded only after every text is submitted, so a fetchAll call made before this
                // point misses this fetcher.
                fetcherList.add(fetcher)
            }
        })
    }

    /**
     * Runnables still waiting in post are not reached, since their fetchers are not in the list
     * yet.
     */
    fun fetchAll() {
        fetcherList.forEach {
            it.cancel()
        }
    }

    /**
     * The subclass chooses the thread or queue that runs enqueue's work.
     */
    abstract fun post(runnable: Runnable)
    abstract fun onBytes(segmentId: String, textId: String, index: Int, bytes: ByteArray)
    abstract fun onError(segmentId: String, code: Int, message: String?)
    abstract fun onRequestData(
        segmentId: String, textId: String, index: Int, requestDatas: List<RequestData>
    )
}
