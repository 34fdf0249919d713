/*
 * Buffers TTS audio per text segment and hands it to a player in segment order. startTask creates
 * one CacheEntry per text and enqueues the task. onBytes and onRequestData then add partial bytes
 * or mark a segment done, and each runs updateSegmentStatus to move bytes into the shared
 * outputVoiceData list and notifyIfReadable to call cache.onReady once enough unread bytes exist.
 * readVoiceData drains that list from outputReadPosition and moves state between READABLE,
 * READING, FLUSHING and COMPLETE. release and stopCurrentTask clear everything and leave the state
 * RELEASED.
 */
package com.meituan.ai.speech.tts.cache.impl

import com.meituan.ai.speech.base.log.CatMonitor
import com.meituan.ai.speech.tts.TTSManager
import com.meituan.ai.speech.tts.TtsTask
import com.meituan.ai.speech.tts.cache.CacheEntry
import com.meituan.ai.speech.tts.data.RequestData
import com.sankuai.android.jarvis.Jarvis
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

class PlayVoiceCache : AbstractCacheFetcher() {

    /**
     * There are two separate sequences: STATE_* values go in state, while SEGMENT_STATUS_* values
     * are written to each CacheEntry's size field, which holds a segment status here rather than a
     * length.
     */
    companion object {
        private const val STATE_IDLE = 1 // 空闲
        private const val STATE_BUFFERING = 2 // 缓冲中
        private const val STATE_FLUSHING = 3 // 刷新中
        private const val STATE_READABLE = 4 // 可读取
        private const val STATE_READING = 5 // 读取中
        private const val STATE_COMPLETE = 6 // 完成
        private const val STATE_RELEASED = 7 // 已释放

        private const val SEGMENT_STATUS_WAITING = 10 // 等待合成
        private const val SEGMENT_STATUS_SYNTHESISED = 11 // 已收到部分合成数据
        private const val SEGMENT_STATUS_COMPLETE = 12 // 合成完成
        private const val SEGMENT_STATUS_COMPLETE_EXTRACTED = 13 // 已提取到输出数据
    }

    // 当前任务
    private var currentTask: TtsTask? = null

    // 段列表
    private var segments: MutableList<CacheEntry>

    // 是否完成
    private var finished = false

    //输出语音数据
    private val outputVoiceData = ArrayList<Byte>()

    //输出语音读取位置
    private val outputReadPosition: AtomicInteger

    //是否已刷新
    private var flushed = false

    // 状态
    private var state = STATE_IDLE

    // 调度器
    private val executor: ScheduledExecutorService

    init {
        // segments is read and written by index from the callbacks, so it is wrapped in a
        // synchronized list; bytes already read stay in outputVoiceData until stopCurrentTask
        // clears it.
        segments = Collections.synchronizedList(LinkedList())
        outputReadPosition = AtomicInteger(0)
        // post hands runnables to this single thread, and release shuts it down.
        executor = Jarvis.newSingleThreadScheduledExecutor("speechTts-playVoiceCache")
    }

    // 处理任务
    fun startTask(task: TtsTask) {
        // Only one task runs at a time. A new task is ignored while one is current or while state
        // is anything but IDLE or COMPLETE, so after release startTask returns without doing
        // anything.
        if (currentTask != null) {
            return
        }
        if (state != STATE_IDLE && state != STATE_COMPLETE) {
            return
        }
        currentTask = task
        currentTask?.let {
            // 创建段
            for (i in it.texts.indices) {
                // Callbacks look a segment up by list position, so the index they carry must match
                // the position in task.texts.
                val segment = CacheEntry()
                segment.key = it.utteranceId
                segment.voice = it.texts[i].getTextId()
                segment.index = it.texts[i].getIndex()
                segment.segment = it.texts[i]
                segment.size = SEGMENT_STATUS_WAITING
                segments!!.add(segment)
            }
            // 分发任务
            enqueue(it)
        }
        // finished goes back to false so that a last-segment flag from an earlier run cannot make
        // this task readable early.
        state = STATE_BUFFERING
        finished = false
    }

    // no post
    override fun onBytes(segmentId: String, textId: String, index: Int, data: ByteArray) {
        try {
            // Callbacks carrying another utterance's id are dropped, and so are indexes past the
            // end of the segment list.
            if (currentTask?.utteranceId == segmentId) {
                if (state == STATE_RELEASED) {
                    return
                }
                if (index < segments.size) {
                    val segment = segments[index]
                    for (d in data) {
                        segment.audioBytes.add(d)
                    }
                    //设置状态为已合成
                    segment.size = SEGMENT_STATUS_SYNTHESISED
                    // Bytes stay in the segment until updateSegmentStatus moves them to output,
                    // which only happens for the front-most segment that is not yet extracted.
                    updateSegmentStatus(index)
                    notifyIfReadable(index)
                }
            }
        } catch (e: Exception) {
            // Failures are reported with code 100400 and a message built from the exception plus
            // every stack frame, one per line.
            onError(segmentId, 100400, "appendCache error=" + {
                val stringBuilder = StringBuilder()
                stringBuilder.append(e.toString() + "\n")
                val elements = e.stackTrace
                for (element in elements) {
                    stringBuilder.append(element.toString() + "\n")
                }
                stringBuilder.toString()
            }.invoke())
        }

    }

    // no post
    override fun onRequestData(segmentId: String, textId: String, index: Int, requestDatas: List<RequestData>) {
        try {
            if (currentTask?.utteranceId == segmentId) {
                if (state == STATE_RELEASED) {
                    return
                }
                // The request data for this text index is stored in the task's array, which
                // getFetcherList2 and reportPcmStats read later.
                if (index < currentTask!!.requestDatas!!.size) {
                    currentTask!!.requestDatas!![index] = requestDatas
                }
                if (index < segments.size) {
                    //设置状态为已完成
                    segments[index].size = SEGMENT_STATUS_COMPLETE
                    // COMPLETE lets updateSegmentStatus extract the whole segment once it is first
                    // or follows an extracted segment.
                    updateSegmentStatus(index)
                    notifyIfReadable(index)
                }
            }
        } catch (e: Exception) {
            onError(segmentId, 100400, "completeCache error=" + {
                val stringBuilder = StringBuilder()
                stringBuilder.append(e.toString() + "\n")
                val elements = e.stackTrace
                for (element in elements) {
                    stringBuilder.append(element.toString() + "\n")
                }
                stringBuilder.toString()
            }.invoke())
        }

    }

    // no post
    override fun onError(segmentId: String, code: Int, message: String?) {
        // segmentId is not checked: any error goes to cache.onFailed with the current task, and
        // nothing happens when no task is set.
        val task = currentTask
        if (task != null) {
            cache?.onFailed(task, code, message)
        }
    }

    private fun notifyIfReadable(index: Int) {
        if (state == STATE_RELEASED) {
            return
        }
        // Only BUFFERING and FLUSHING can become READABLE; READING and COMPLETE are left as they
        // are.
        if ((state == STATE_FLUSHING || state == STATE_BUFFERING)) {
            //最后一段合成完成后，如果缓存的一段数据比下次播放要读取的数据小，也允许语音先读取
            var needToRead = false
            if (index == segments.size - 1 && finished) {
                needToRead = true
            } else if (currentTask != null && outputVoiceData.size - outputReadPosition.get() >= currentTask!!.currentIndex) {
                needToRead = true
            }
            if (needToRead) {
                // fromBuffering is true only for the first readiness after startTask, and false
                // when recovering from FLUSHING.
                val fromBuffering = state == STATE_BUFFERING
                state = STATE_READABLE
                if (currentTask != null && cache != null) {
                    cache!!.onReady(currentTask!!, fromBuffering)
                }
            }
        }
    }

    private fun updateSegmentStatus(index: Int) {
        if (state == STATE_RELEASED) {
            return
        }
        val task = currentTask ?: return
        try {
            // Walks segments from the front, skipping extracted ones, so audio reaches
            // outputVoiceData strictly in segment order. For example, statuses EXTRACTED,
            // COMPLETE, COMPLETE, WAITING extract segments 1 and 2 and stop at 3.
            for (i in segments!!.indices) {
                if (segments!![i].size == SEGMENT_STATUS_COMPLETE_EXTRACTED) {
                    continue
                }
                if (segments!![i].size == SEGMENT_STATUS_COMPLETE) {
                    // 第一个数据片，或前一个完成的数据片
                    if (i == 0 || segments!![i - 1].size == SEGMENT_STATUS_COMPLETE_EXTRACTED) {
                        fetchSegmentData(i)
                    }
                } else if (segments!![i].size == SEGMENT_STATUS_SYNTHESISED) {
                    // 属于中间状态，不改状态值
                    val cacheEntry = segments!![i]
                    // A partly synthesised front segment streams its bytes out. Once flushed is
                    // set, all of them move right away. Before that, they move only when the
                    // segment's bytes plus the unread output reach task.currentIndex, which then
                    // sets flushed.
                    if (flushed) {
                        for (j in cacheEntry.audioBytes!!.indices) {
                            outputVoiceData.add(cacheEntry.audioBytes!![j])
                        }
                        cacheEntry.audioBytes!!.clear()
                    } else if (cacheEntry.audioBytes!!.size + outputVoiceData.size - outputReadPosition.get() >= task.currentIndex) {
                        flushed = true
                        outputVoiceData.addAll(cacheEntry.audioBytes!!)
                        cacheEntry.audioBytes!!.clear()
                    }
                    // The loop stops at the first segment still receiving data, so later segments
                    // cannot overtake it.
                    break
                } else if (segments!![i].size == SEGMENT_STATUS_WAITING) {
                    // 属于中间状态，不改状态值
                    break
                }
            }
            // 判断最后一段数据是否已合成完成
            if (index == segments!!.size - 1) {
                // finished is set, and PCM stats are uploaded, only when the callback's index is
                // the last segment and that segment has been extracted.
                if (segments!![index].size == SEGMENT_STATUS_COMPLETE_EXTRACTED) {
                    finished = true
                    reportPcmStats()
                }
            }
        } catch (e: Exception) {
            onError(task.utteranceId, 100400, "updateDotDataAndStatus error=" + {
                val stringBuilder = StringBuilder()
                stringBuilder.append(e.toString() + "\n")
                val elements = e.stackTrace
                for (element in elements) {
                    stringBuilder.append(element.toString() + "\n")
                }
                stringBuilder.toString()
            }.invoke())
        }

    }

    //上报pcm流统计信息
    private fun reportPcmStats() {
        if (state == STATE_RELEASED) {
            return
        }
        val task = currentTask ?: return
        try {
            // Sums dataLength over every request data list stored by onRequestData, skipping null
            // slots for texts that never completed.
            var totalPcmSize: Long = 0
            for (requestDatas in task.requestDatas!!) {
                if (requestDatas == null) {
                    continue
                }
                for (data in requestDatas) {
                    totalPcmSize += data.dataLength.toLong()
                }
            }
            val context = TTSManager.getInstance().context
            val params = mapOf(
                "tts-speed" to listOf(task.config.speed),
                "tts-volume" to listOf(task.config.volume),
                "tts-pcm_size" to listOf(totalPcmSize.toFloat())
            )
            // Uploads speed, volume and total PCM size tagged with task.outputPath. Any failure
            // here, including a null context, is swallowed.
            CatMonitor.uploadCustomIndicator(context!!, params, mapOf("secretKey" to task.outputPath))
        } catch (e: Exception) {

        }
    }

    private fun fetchSegmentData(index: Int) {
        try {
            if (state == STATE_RELEASED) {
                return
            }
            // Moves the rest of the segment into output and clears it. Bytes moved earlier while
            // SYNTHESISED were already cleared, so they are not added twice.
            val cacheData = segments!![index].audioBytes
            outputVoiceData.addAll(cacheData!!)
            cacheData!!.clear()
            //设置状态为完成提取
            segments!![index].size = SEGMENT_STATUS_COMPLETE_EXTRACTED
        } catch (e: Exception) {
            val task = currentTask ?: return
            onError(task.utteranceId, 100400, "fetchAllVoiceData error=" + {
                val stringBuilder = StringBuilder()
                stringBuilder.append(e.toString() + "\n")
                val elements = e.stackTrace
                for (element in elements) {
                    stringBuilder.append(element.toString() + "\n")
                }
                stringBuilder.toString()
            }.invoke())
        }

    }

    /**
     * Copies unread output into buffer and returns the count. The negative results are: -4 with no
     * task, -3 for another utterance, -1 when not readable yet, -2 once everything is read, -5 if
     * no branch matches, and -6 on an exception.
     */
    fun readVoiceData(segmentId: String, buffer: ByteArray): Int {
        if (currentTask == null) {
            return -4
        }
        if (currentTask!!.utteranceId != segmentId) {
            return -3
        }
        // available counts the bytes that have been added but not yet read.
        val available = outputVoiceData.size - outputReadPosition.get()
        try {
            // Until the last segment is extracted, a read needs a full buffer, for example all
            // 3200 bytes; after that, any remaining amount is handed out.
            val lastSegmentComplete = isLastSegmentComplete
            //最后一段值允许比下次读的数据小
            if ((!lastSegmentComplete && available >= buffer.size) || (lastSegmentComplete && available > 0)) {
                //state状态还处于可读取时，设置state为reading
                if (state == STATE_READABLE) {
                    state = STATE_READING
                }
                // Only READING copies data; other states such as BUFFERING or FLUSHING return -1
                // without consuming bytes.
                if (state == STATE_READING) {
                    var canReadBytes = min(available, buffer.size)
                    var i = 0
                    while (i < canReadBytes) {
                        // Stops early if the list holds fewer bytes than expected, and the
                        // position then advances only by what was copied.
                        if (outputReadPosition.get() + i >= outputVoiceData.size) {
                            canReadBytes = i
                            break
                        }
                        buffer[i] = outputVoiceData[outputReadPosition.get() + i]
                        i++
                    }
                    outputReadPosition.getAndAdd(canReadBytes)
                    return canReadBytes
                } else {
                    return -1
                }
            } else if (!lastSegmentComplete && available < buffer.size) {
                // A short buffer before the end switches to FLUSHING and clears flushed.
                // updateSegmentStatus then waits again for task.currentIndex unread bytes, and
                // notifyIfReadable calls onReady with fromBuffering false.
                state = STATE_FLUSHING
                flushed = false
                return -1
            } else if (lastSegmentComplete && available == 0) {
                // Everything has been extracted and read, so state becomes COMPLETE and -2 is
                // returned.
                state = STATE_COMPLETE
                return -2
            }
            // This is reached only if available is negative, since the three branches above cover
            // every other case.
            state = STATE_COMPLETE
            return -5
        } catch (e: Exception) {
            // Any exception ends with COMPLETE and -6, including the one isLastSegmentComplete
            // throws on an empty segment list.
            state = STATE_COMPLETE
            return -6
        }

    }

    /**
     * 最后一段数据已提取完成时，返回true
     */
    private val isLastSegmentComplete: Boolean
        get() = segments!![segments!!.size - 1].size == SEGMENT_STATUS_COMPLETE_EXTRACTED

    /**
     * True in every state other than IDLE and COMPLETE.
     */
    fun isActive(): Boolean {
        return state != STATE_IDLE && state != STATE_COMPLETE
    }

    /**
     * Returns the per-text request data array filled by onRequestData, or null when there is no
     * task.
     */
    fun getFetcherList2(): Array<List<RequestData>?>? {
        return currentTask?.requestDatas
    }

    /**
     * fetchAll runs first. The executor is then stopped with shutdownNow, which interrupts running
     * work and drops queued runnables, and finally all buffers are cleared.
     */
    fun release() {
        fetchAll()
        //关闭调度器
        executor.shutdownNow()
        // 切换状态并清理数据
        stopCurrentTask()
    }

    /**
     * Clears the task, segments, output and read position and sets RELEASED; the callbacks,
     * helpers and readVoiceData then return early.
     */
    private fun stopCurrentTask() {
        currentTask = null
        segments!!.clear()
        outputVoiceData.clear()
        outputReadPosition.set(0)
        finished = false
        state = STATE_RELEASED
        flushed = false
    }

    /**
     * Runnables run one at a time on the single executor thread.
     */
    override fun post(runnable: Runnable) {
        executor.submit(runnable)
    }
}
