/*
 * Holds one cached audio entry: key, voice, text segment, a size, an index starting at -1, and
 * bytes in a synchronized list.
 */
package com.meituan.ai.speech.tts.cache

import com.meituan.ai.speech.tts.text.TextSegment
import java.util.Collections

class CacheEntry {
    lateinit var key: String
    lateinit var voice: String
    lateinit var segment: TextSegment
    var size = 0
    var index = -1
    val audioBytes: MutableList<Byte> = Collections.synchronizedList(mutableListOf<Byte>())

}
