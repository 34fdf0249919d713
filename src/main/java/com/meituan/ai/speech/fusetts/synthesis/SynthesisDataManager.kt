/*
 * Buffers synthesized audio bytes that arrive through the synthesis callbacks and hands them out
 * in chunks to a reader that polls getVoiceData. dataSynthesisReceiveData appends bytes to one
 * synchronized list. hadOutSize marks how far the reader has consumed that list. fetchComplete
 * says whether the remaining tail may be handed out even when it is shorter than the reader's
 * buffer. startVoiceCache must run first, because it sets the session id that getVoiceData checks
 * and resets the list and read position. Every method except release is @Synchronized on the
 * instance, so callback writes and reader polls never interleave.
 */
package com.meituan.ai.speech.fusetts.synthesis

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.synth.IDataSynthesisListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Collections

internal class SynthesisDataManager : IDataSynthesisListener {

    /**
     * Each received byte is stored boxed as a Byte. The list is emptied only by startVoiceCache,
     * stopVoiceCache (also through release) and dataSynthesisStart.
     */
    private lateinit var outputVoiceDataList: MutableList<Byte>
    /**
     * Read cursor into outputVoiceDataList. Bytes at indexes below it have already been copied
     * out, and the next copy starts here.
     */
    private var hadOutSize: Int = 0
    /**
     * Set to true by dataSynthesisStart, dataSynthesisComplete and dataSynthesisFail. Reset to
     * false by startVoiceCache, stopVoiceCache and every received package. Only while it is true
     * may getVoiceData return a partial chunk or -2.
     */
    private var fetchComplete: Boolean = false
    private lateinit var mCurrentSessionId: String
    /**
     * Starts with an empty list and an empty session id, so getVoiceData returns -3 for any
     * non-empty id until startVoiceCache has run.
     */
    init {
        val args = arrayOf<Any?>()
        // When PatchProxy.isSupport reports a redirect for this call, PatchProxy.accessDispatch
        // handles it and the normal body is skipped. The same guard opens every method in both
        // classes.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e0583a0a911f5fcf349b3ad1867094dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e0583a0a911f5fcf349b3ad1867094dc")
        } else {
            outputVoiceDataList = Collections.synchronizedList<Byte>(ArrayList())
            mCurrentSessionId = ""
        }
    }

    @Synchronized
    fun startVoiceCache(sessionId: String) {
        val args = arrayOf<Any?>(sessionId)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "12a704daa240d1cb7572e67976325521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "12a704daa240d1cb7572e67976325521")
            return
        }

        LocalLogger.i(TAG, "startVoiceCache ${this.hashCode()} sessionId=$sessionId")

        // Reads from an older session id are rejected with -3 from here on. The resets below make
        // the new session read from index 0 with completion cleared.
        this.mCurrentSessionId = sessionId
        hadOutSize = 0
        outputVoiceDataList.clear()
        fetchComplete = false
    }

    @Synchronized
    fun stopVoiceCache() {
        val args = arrayOf<Any?>()
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "82959afd15ecbcd47b089009a0c512b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "82959afd15ecbcd47b089009a0c512b7")
            return
        }

        // Unlike startVoiceCache, the session id is kept, so a later getVoiceData with the same id
        // gets -4 rather than -3.
        hadOutSize = 0
        outputVoiceDataList.clear()
        fetchComplete = false
    }

    //    getVoiceData数据返回结果如下：
    //    -1：未合成获待合成数据不足targetBufferSize
    //    -2：合成结束
    //    -3：sessionId不匹配
    //    -4：outputVoiceDataList为空，需确认startVoiceCache是否已运行
    //    -5：合成过程出错
    //    >0:目标数据长度
    @Synchronized
    fun getVoiceData(sessionId: String, buffer: ByteArray): Int {
        val args = arrayOf<Any?>(sessionId, buffer)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "579f12475a186f81a1a428a54682a7e1", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "579f12475a186f81a1a428a54682a7e1") as Int
        }

        if (sessionId != mCurrentSessionId) {
            LocalLogger.e(TAG, "getVoiceData ${this.hashCode()} -3 sessionId=$sessionId mCurrentSessionId=$mCurrentSessionId")
            return -3
        }

        // This check runs before fetchComplete is looked at, so a session that ends without any
        // data reports -4 and never -2.
        if (outputVoiceDataList.isEmpty()) {
            LocalLogger.e(TAG, "getVoiceData ${this.hashCode()} -4 sessionId=$sessionId mCurrentSessionId=$mCurrentSessionId")
            return -4
        }

            try {
                val totalSize: Int = outputVoiceDataList.size
                val targetBufferSize: Int = buffer.size
                // Example: 5000 bytes received, 3200 already read, a 2048-byte buffer gives
                // subSize 1800. While synthesis is still running this returns -1 and the reader
                // retries. After completion it copies 1800 bytes and returns 1800, and the next
                // call returns -2.
                val subSize = totalSize - hadOutSize

                if (!fetchComplete) {
                    // While more data may arrive, only whole buffers are handed out. The reader
                    // gets exactly buffer.size bytes or -1, never a short read.
                    if (subSize >= targetBufferSize) {
                        for (i in 0 until targetBufferSize) {
                            buffer[i] = outputVoiceDataList[hadOutSize + i]
                        }
                        hadOutSize = hadOutSize + targetBufferSize
                        return targetBufferSize
                    } else {
                        return -1
                    }
                } else {
                    // 合成结束
                    if (subSize > 0) {
                        val length: Int = subSize.coerceAtMost(targetBufferSize)
                        for (i in 0 until length) {
                            buffer[i] = outputVoiceDataList[hadOutSize + i]
                        }
                        hadOutSize += length
                        return length
                    } else {
                        // subSize is negative only when the list was cleared and refilled without
                        // resetting hadOutSize. That case returns 0.
                        return if (subSize == 0) {
                            -2
                        } else {
                            0
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return -5
            }

    }

    @Synchronized
    override fun dataSynthesisStart(ttsActualSynConfig: TTSActualSynConfig) {
        val args = arrayOf<Any?>(ttsActualSynConfig)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dce581628358b668deaf6cf75c787e3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dce581628358b668deaf6cf75c787e3d")
            return
        }

        // Buffered bytes are dropped and hadOutSize is reset.
        fetchComplete = true
        hadOutSize = 0
        outputVoiceDataList.clear()
    }

    @Synchronized
    override fun dataSynthesisReceiveData(ttsActualSynConfig: TTSActualSynConfig, data: ByteArray?, pkgIndex: Int) {
        val args = arrayOf<Any?>(ttsActualSynConfig, data, pkgIndex)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "270e339efb9af7b0708c40f9e16bc4ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "270e339efb9af7b0708c40f9e16bc4ea")
            return
        }

            // Every package clears the completion flag, so if data arrives after
            // dataSynthesisComplete, getVoiceData goes back to full-buffer reads. A null data
            // package only clears the flag.
            fetchComplete = false
            data?.let { outputVoiceDataList.addAll(it.toList()) }

    }

    @Synchronized
    override fun dataSynthesisComplete(ttsActualSynConfig: TTSActualSynConfig, isSynEnd: Boolean) {
        val args = arrayOf<Any?>(ttsActualSynConfig, if (isSynEnd) 1.toByte() else 0.toByte())
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3a0b4c1f9357240bd8ef41ec200589d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3a0b4c1f9357240bd8ef41ec200589d0")
            return
        }

        // The isSynEnd value is not read. Any completion lets getVoiceData drain a tail shorter
        // than the buffer and then report -2.
        fetchComplete = true
    }

    @Synchronized
    override fun dataSynthesisFail(ttsActualSynConfig: TTSActualSynConfig, code: Int, message: String) {
        val args = arrayOf<Any?>(ttsActualSynConfig, code, message)
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2d9a41ba760baa1ec9612950baffd16c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2d9a41ba760baa1ec9612950baffd16c")
            return
        }

        // A failure is handled the same way as completion. The reader drains what was buffered and
        // then sees -2, or -4 if nothing arrived. -5 comes only from an exception inside
        // getVoiceData.
        fetchComplete = true
    }

    companion object {
        private const val TAG = "SynthesisVoiceDataCache"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun release() {
        val args = arrayOf<Any?>()
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8548207d7eaec4a894116fbef32c734b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8548207d7eaec4a894116fbef32c734b")
            return
        }

        stopVoiceCache()
    }
}
