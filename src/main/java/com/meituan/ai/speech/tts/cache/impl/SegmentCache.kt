/*
 * Buffers synthesized audio in memory for each utterance and hands it to a reader in text order.
 * addTask creates one SegmentState holding one CacheEntry per text, and each entry's size field
 * records that entry's stage. onBytes and onRequestData advance an entry, then call processPending
 * to move bytes into outputData, then notifyIfComplete, which calls cache.onReady once enough
 * unread bytes are buffered or the last entry is done. readVoiceData drains outputData and removes
 * the segment after its last byte. Each SegmentState serves as the lock for its own reads and
 * updates.
 */
package com.meituan.ai.speech.tts.cache.impl

import com.meituan.ai.speech.tts.TtsTask
import com.meituan.ai.speech.tts.cache.CacheEntry
import com.meituan.ai.speech.tts.data.RequestData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.android.jarvis.Jarvis
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

class SegmentCache : AbstractCacheFetcher() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var executor: ExecutorService

    /**
     * Keyed by task.utteranceId. Adding a task whose id is already present replaces its state, and
     * readVoiceData removes an entry once it has been fully read.
     */
    private val segments: MutableMap<String, SegmentState> = ConcurrentHashMap()

    init {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, "b031d667b88afcba576b34e3a06ef034", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "b031d667b88afcba576b34e3a06ef034")
        } else {
            executor = Jarvis.newFixedThreadPool("speechTts-voiceCache", 5)
        }
    }

    override fun post(runnable: Runnable) {
        if (PatchProxy.isSupport(arrayOf(runnable), this, changeQuickRedirect, false, "27cccf75cd5f770c032a1e56f53d6f60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(runnable), this, changeQuickRedirect, false, "27cccf75cd5f770c032a1e56f53d6f60")
        } else {
            // Submits to the pool built in init with the name speechTts-voiceCache and a count of
            // 5; the returned Future is not kept.
            executor.submit(runnable)
        }
    }

    override fun onRequestData(segmentId: String, textId: String, index: Int, requestDatas: List<RequestData>) {
        if (PatchProxy.isSupport(arrayOf(segmentId, textId, index, requestDatas), this, changeQuickRedirect, false, "ad21330b688400cbca728df351e1ad23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(segmentId, textId, index, requestDatas), this, changeQuickRedirect, false, "ad21330b688400cbca728df351e1ad23")
            return
        }
        // Unknown segments and indexes past the last entry are ignored. Marking an entry 12 lets
        // processPending move its remaining bytes once every earlier entry has reached 13.
        val segmentState: SegmentState? = segments[segmentId]
        segmentState?.apply {
            synchronized(this) {
                if (index < this.dots.size) {
                    val entry: CacheEntry = this.dots[index]
                    entry.size = 12
                    processPending(segmentId, index)
                    notifyIfComplete(segmentId, index)
                }
            }
        }
    }

    /**
     * -1 需要重新加载
     * -2 已完成
     * -3 utteranceId get不到资源
     */
    fun readVoiceData(segmentId: String, buffer: ByteArray): Int {
        if (PatchProxy.isSupport(arrayOf(segmentId, buffer), this, changeQuickRedirect, false, "3f6c0cfb9db86af8d3c359a58c5dd188", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(segmentId, buffer), this, changeQuickRedirect, false, "3f6c0cfb9db86af8d3c359a58c5dd188") as Int
        }
        // A missing segment also gives -2, so a removed segment and one never added look the same
        // to the reader.
        val segmentState: SegmentState = segments[segmentId] ?: return -2
        segmentState?.apply { synchronized(this) {
            if (this.task.utteranceId != segmentId) {
                return -3
            }
            // Unread byte count. readPosition only advances by the bytes copied below, so it never
            // passes outputData.size.
            val readLength = this.outputData.size - this.readPosition.get()
            return when {
                readLength > 0 -> {
                    // The first read after onReady moves state 4 to 5. In any other state this
                    // branch returns -2, even when bytes are waiting.
                    if (this.state == 4) {
                        this.state = 5
                    }
                    if (this.state == 5) {
                        // Example: with 1100 unread bytes and a 512-byte buffer, successive reads
                        // return 512, 512, then 76, leaving readPosition at 1100.
                        val count = min(readLength, buffer.size)
                        for (i in 0..count - 1) {
                            buffer[i] = this.outputData[this.readPosition.get() + i]
                        }
                        this.readPosition.set(this.readPosition.get() + count)
                        return count
                    }
                    -2
                }
                readLength == 0 -> {
                    // ending means the last entry has been flushed and no more bytes will come, so
                    // the segment is closed and removed from the map.
                    if (this.ending) {
                        this.state = 6
                        segments?.remove(segmentId)
                        -2
                    } else {
                        // The reader ran dry before the end. State 3 lets notifyIfComplete fire
                        // onReady again. Clearing flushing makes processPending wait for
                        // task.currentIndex unread bytes once more before passing on a partly
                        // received entry.
                        this.state = 3
                        this.flushing = false
                        -1
                    }
                }
                else -> {
                    throw RuntimeException("位置计算错误")
                }
            }
        } }
        return -2
    }

    override fun onBytes(segmentId: String, textId: String, dotIndex: Int, data: ByteArray) {
        if (PatchProxy.isSupport(arrayOf(segmentId, textId, dotIndex, data), this, changeQuickRedirect, false, "f82f5f0fccb0d2a21d57dd0d568bb801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(segmentId, textId, dotIndex, data), this, changeQuickRedirect, false, "f82f5f0fccb0d2a21d57dd0d568bb801")
            return
        }
        val segmentState: SegmentState? = segments[segmentId]
        segmentState?.apply {
            synchronized(this) {
                // Bytes are stored in the entry even before earlier entries finish; processPending
                // decides when they move into outputData.
                if (dotIndex < this.dots.size) {
                    val entry: CacheEntry = this.dots[dotIndex]
                    entry?.apply {
                        this.audioBytes.addAll(data.toList())
                        this.size = 11
                        processPending(segmentId, dotIndex)
                        notifyIfComplete(segmentId, dotIndex)
                    }
                }
            }
        }
    }

    private fun notifyIfComplete(segmentId: String, dotIndex: Int) {
        if (PatchProxy.isSupport(arrayOf(segmentId, dotIndex), this, changeQuickRedirect, false, "7cda4093abaa2190cd77f476e40e8498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(segmentId, dotIndex), this, changeQuickRedirect, false, "7cda4093abaa2190cd77f476e40e8498")
            return
        }
        // Runs under the segment lock, which onBytes and onRequestData hold when they call it
        // right after processPending.
        val ss = segments[segmentId]
        ss?.let {
            val waiting = it.state == 3 || it.state == 2
            val overEnding = it.ending
            // Ready once ending is set, whichever dot's call flushed the last one, or when unread
            // output reaches task.currentIndex.
            if (waiting && (overEnding || it.outputData.size - it.readPosition.get() >= it.task.currentIndex)) {
                // isOver is true only for the first readiness after addTask (state 2) and false
                // after a reader ran dry (state 3). In both cases state becomes 4, so the next
                // read starts copying.
                val isOver = ss.state == 2
                ss.state = 4
                cache?.onReady(ss.task, isOver)
            }
        }
    }

    /**
     * Walks the entries from the first and stops at the first one still waiting, so bytes reach
     * outputData in text order. The JVM monitor is re-entered when the caller already holds the
     * segment lock.
     */
    private fun processPending(key: String, index: Int) {
        if (PatchProxy.isSupport(arrayOf(key, index), this, changeQuickRedirect, false, "6a3a3477425a85925f855f0edc4cdf58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(key, index), this, changeQuickRedirect, false, "6a3a3477425a85925f855f0edc4cdf58")
            return
        }
        if (segments[key] == null) {
            return
        }
        val ss = segments[key]
        if (ss != null) {
            synchronized(ss) {
                ss.dots.apply {
                    for (i in 0 until ss.dots.size) {
                        val dot = ss.dots[i]
                        when (dot.size) {
                            // 13 flush、12 hit、10 start、11 bytes
                            13 -> {
                                continue
                            }
                            12 -> {
                                // hit 判断上一个节点
                                if (i != 0 && (i <= 0 || ss.dots[i - 1].size != 13)) {
                                    continue
                                } else {
                                    flushDot(key, i)
                                }
                            }
                            11 -> {
                                // Once flushing is set, each new batch from an entry still
                                // receiving data goes straight to outputData.
                                if (ss.flushing) {
                                    ss.outputData.addAll(dot.audioBytes)
                                    dot.audioBytes.clear()
                                    break
                                }
                                // Example: with task.currentIndex 1000 and nothing unread, 600
                                // bytes stay in the entry. When 500 more arrive, 1100 >= 1000, so
                                // all 1100 move and flushing turns on. The entry stays 11 so it
                                // can keep receiving bytes.
                                if (dot.audioBytes.size + (ss.outputData.size - ss.readPosition.get()) >= ss.task.currentIndex) {
                                    ss.flushing = true
                                    ss.outputData.addAll(dot.audioBytes)
                                    dot.audioBytes.clear()
                                }
                                break
                            }
                            // An entry with no bytes yet holds back every entry after it.
                            10 -> {
                                break
                            }
                        }
                    }
                }
                // ending is set once the last dot has been flushed.
                if (ss.dots.isNotEmpty()) {
                    val dot = ss.dots.last
                    if (dot.size == 13) {
                        ss.ending = true
                    }
                }
            }
        }
    }

    /**
     * The caller holds the segment lock. Moves any bytes still in the entry, including those that
     * arrived after an earlier partial move, and marks it 13 so later passes skip it.
     */
    private fun flushDot(key: String, i: Int) {
        if (PatchProxy.isSupport(arrayOf(key, Integer.valueOf(i)), this, changeQuickRedirect, false, "4c4637ef7e883bfaa1d8ad55ba59d774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(key, Integer.valueOf(i)), this, changeQuickRedirect, false, "4c4637ef7e883bfaa1d8ad55ba59d774")
            return
        }
        segments[key]?.apply {
            this.outputData.addAll(this.dots[i].audioBytes)
            this.dots[i].audioBytes.clear()
            this.dots[i].size = 13
        }
    }

    /**
     * Every entry starts at 10, so nothing reaches outputData until the first entry receives bytes
     * or request data. State 2 makes the first onReady report isOver true. The state is stored
     * before enqueue(task), so later onBytes or onRequestData calls for this utteranceId can find
     * it.
     */
    fun addTask(task: TtsTask) {
        if (PatchProxy.isSupport(arrayOf(task), this, changeQuickRedirect, false, "40a4497787e8b46e08714fb0e5035f64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(task), this, changeQuickRedirect, false, "40a4497787e8b46e08714fb0e5035f64")
            return
        }
        val state = SegmentState()
        state.task = task
        for (index in 0 until task.texts.size) {
            val segment = CacheEntry().apply {
                this.key = task.utteranceId
                this.voice = task.texts[index].getTextId()
                this.index = task.texts[index].getIndex()
                this.segment = task.texts[index]
                this.size = 10;
            }
            state.dots.add(segment)
        }
        state.state = 2
        segments[task.utteranceId] = state
        enqueue(task)
    }

    override fun onError(segmentId: String, code: Int, error: String?) {
        if (PatchProxy.isSupport(arrayOf(segmentId, code, error), this, changeQuickRedirect, false, "a664b7d748e805644aab9151ba124bf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(segmentId, code, error), this, changeQuickRedirect, false, "a664b7d748e805644aab9151ba124bf9")
            return
        }
        // Errors for unknown segments are dropped. A known segment stays in the map with its state
        // unchanged.
        segments[segmentId]?.let {
            cache?.onFailed(it.task, code, error)
        }
    }

    class SegmentState {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Set by addTask before the state is put in segments.
         */
        lateinit var task: TtsTask

        /**
         * One entry per task text, in task.texts order; each entry's size field holds its stage:
         * 10, 11, 12 or 13.
         */
        val dots = LinkedList<CacheEntry>()

        // 1 created, 2 task added, 3 resource not ready, 4 resource ready, 5 playing, 6 closed
        var state: Int = 1

        /**
         * Audio in order, ready for the reader. Bytes before readPosition have already been read
         * but are never removed from the list.
         */
        val outputData: ArrayList<Byte> = ArrayList()
        /**
         * Next outputData index that readVoiceData copies from; it is only changed under the
         * segment lock.
         */
        val readPosition = AtomicInteger(0)

        /**
         * Set when a partly received entry passes the task.currentIndex threshold; readVoiceData
         * clears it when the reader runs dry.
         */
        var flushing = false
        /**
         * Set by processPending once the last entry is 13; after that, readVoiceData closes the
         * segment when nothing is left unread.
         */
        var ending = false

        init {
            if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, "68f0aae777190ed50de83aaa62f24b97", 4611686018427387904L)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "68f0aae777190ed50de83aaa62f24b97")
            }
        }
    }
}
