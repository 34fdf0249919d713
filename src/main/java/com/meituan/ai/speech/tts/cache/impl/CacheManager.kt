/*
 * Routes the cache interface calls to two stores: a SegmentCache that lasts as long as the manager
 * and is created on the first saveToMemory, and a PlayVoiceCache that each saveToStream replaces.
 * The callback given to setCallback is copied into a store only when that store is created, so it
 * must be set before the first save for that store to receive it. Reads, completion checks and
 * request data go to whichever store exists; if it has not been created they return -2, false or
 * null. release clears only the stream store.
 */
package com.meituan.ai.speech.tts.cache.impl

import com.meituan.ai.speech.tts.TtsTask
import com.meituan.ai.speech.tts.cache.CacheCallback
import com.meituan.ai.speech.tts.data.RequestData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CacheManager : com.meituan.ai.speech.tts.cache.CacheManager {

    companion object {
        /**
         * Passed to the PatchProxy guard that opens every method here: when isSupport accepts the
         * call, accessDispatch runs instead and the rest of the body is skipped.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var streamCache: PlayVoiceCache? = null
    private var memoryCache: SegmentCache? = null

    private var callback: CacheCallback? = null

    override fun saveToMemory(task: TtsTask) {
        if (PatchProxy.isSupport(arrayOf(task), this, changeQuickRedirect, false, "1e11886fe4e515e4b6d7811cc6cfe44f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(task), this, changeQuickRedirect, false, "1e11886fe4e515e4b6d7811cc6cfe44f")
            return
        }
        // Created once; every later task is added to the same SegmentCache, which keys its
        // segments by utteranceId.
        if (memoryCache == null) {
            memoryCache = SegmentCache()
            memoryCache?.cache = callback
        }
        memoryCache?.addTask(task)
    }

    override fun saveToStream(task: TtsTask) {
        if (PatchProxy.isSupport(arrayOf(task), this, changeQuickRedirect, false, "53b7e22487387ef1b6be4a68961c73dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(task), this, changeQuickRedirect, false, "53b7e22487387ef1b6be4a68961c73dd")
            return
        }
        // A new store is made on every call and the old one is removed from this field, so stream
        // reads, isComplete and getRequestData only reach the latest task.
        streamCache = PlayVoiceCache()
        streamCache?.cache = callback
        streamCache?.startTask(task)
    }

    override fun setCallback(callback: CacheCallback) {
        if (PatchProxy.isSupport(arrayOf(callback), this, changeQuickRedirect, false, "19fbec8585e35c0cf4299731388fd39e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(callback), this, changeQuickRedirect, false, "19fbec8585e35c0cf4299731388fd39e")
            return
        }
        this.callback = callback
    }

    override fun readFromStream(segmentId: String, buffer: ByteArray): Int {
        if (PatchProxy.isSupport(arrayOf(segmentId, buffer), this, changeQuickRedirect, false, "e57c628a84c246b32d27a7cf3466e844", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(segmentId, buffer), this, changeQuickRedirect, false, "e57c628a84c246b32d27a7cf3466e844") as Int
        }
        // The return inside apply leaves the method, so -2 is reached only when no stream store
        // exists; this is the same -2 that SegmentCache.readVoiceData documents as finished.
        streamCache?.apply {
            return readVoiceData(segmentId, buffer)
        }
        return -2
    }

    override fun readFromMemory(segmentId: String, buffer: ByteArray): Int {
        if (PatchProxy.isSupport(arrayOf(segmentId, buffer), this, changeQuickRedirect, false, "1bde5718652e4a4afac7e281ea1ddbbe", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(segmentId, buffer), this, changeQuickRedirect, false, "1bde5718652e4a4afac7e281ea1ddbbe") as Int
        }
        memoryCache?.apply {
            return readVoiceData(segmentId, buffer)
        }
        return -2
    }

    override fun release() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, "56126b3d663d18c15af0052628a10fcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "56126b3d663d18c15af0052628a10fcd")
            return
        }
        // memoryCache is left in place, so segments already added can still be read through
        // readFromMemory after release.
        streamCache?.apply {
            release()
        }
        streamCache = null
    }

    override fun isComplete(): Boolean {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, "4ec95a0472b82ded5422a8d34fc86a83", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, "4ec95a0472b82ded5422a8d34fc86a83") as Boolean
        }
        streamCache?.apply {
            // The lock is taken on the store itself. The field is read again inside the lock, so a
            // store released in the meantime gives false.
            synchronized(this) {
                return streamCache?.isActive() ?: false
            }
        }
        return false
    }

    override fun getRequestData(segmentId: String): Array<List<RequestData>?>? {
        if (PatchProxy.isSupport(arrayOf(segmentId), this, changeQuickRedirect, false, "c0fcd5fa4bf439e7e9e81a4cd4f5489d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(segmentId), this, changeQuickRedirect, false, "c0fcd5fa4bf439e7e9e81a4cd4f5489d") as Array<List<RequestData>?>?
        }
        // segmentId is not used; the lists come from getFetcherList2 of the current stream store,
        // and the result is null before any saveToStream or after release.
        streamCache?.let {
            return it.getFetcherList2()
        }
        return null
    }
}
