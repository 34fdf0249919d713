/*
 * Holds one text segment together with its id, config, app key and cache callback; each lateinit
 * field must be assigned before it is read, and request data accumulates in a list that starts
 * empty.
 */
package com.meituan.ai.speech.tts.data

import com.meituan.ai.speech.tts.TTSConfig
import com.meituan.ai.speech.tts.text.TextSegment

class TTSSegment {
    lateinit var segmentId: String
    lateinit var text: TextSegment
    lateinit var config: TTSConfig
    lateinit var cacheCallback: DataCallback
    lateinit var appKey: String
    val requestDataList = mutableListOf<RequestData>()
    var cacheEnabled: Boolean = false
}
