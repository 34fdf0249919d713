/*
 * Wraps a shared Picasso cache store in a singleton that converts between PicassoJS models and
 * CacheEntry records. Reads go through getPicassoJsBundle, which rebuilds a PicassoJSCollection
 * from cached entries and hands entries flagged as preload to a single background thread that
 * saves them again with the flag cleared. Writes go through cacheJs. Server responses
 * (PicassoCdnDo) drive deletions, group membership saves and filling empty content from cache.
 * init must run first, because the executor and storage are lateinit and reading them earlier
 * throws.
 */
package com.dianping.picassoclient.module

import android.content.Context
import android.text.TextUtils
import com.dianping.codelog.NovaCodeLog
import com.dianping.picassocache.CacheEntry
import com.dianping.picassocache.PicassoCacheManager as PicassoCache
import com.dianping.picassoclient.debug.PicassoJsManager
import com.dianping.picassoclient.model.JSRequestParams
import com.dianping.picassoclient.model.LoadState
import com.dianping.picassoclient.model.PicassoCdnDo
import com.dianping.picassoclient.model.PicassoJS
import com.dianping.picassoclient.model.PicassoJSCollection
import com.dianping.picassoclient.model.PicassoPair
import com.dianping.picassoclient.utils.JsFilter
import com.dianping.picassoclient.utils.PicassoUtils2
import com.meituan.android.cipstorage.CIPStorageCenter
import com.sankuai.android.jarvis.Jarvis
import java.util.concurrent.ExecutorService

class PicassoCacheManager private constructor() {
    /**
     * A single thread runs the preload saves one at a time, in submission order, off the caller's
     * thread.
     */
    private lateinit var executorService: ExecutorService

    private lateinit var sharedPreference: CIPStorageCenter

    fun init(context: Context) {
        PicassoCache.init(context)
        executorService = Jarvis.newSingleThreadExecutor("picasso_client_thread")
        sharedPreference = CIPStorageCenter.instance(context, "PicassoClientStorageModule", CIPStorageCenter.MODE_PRIVATE)
    }

    /**
     * All or nothing: returns null if the key list is empty, if any key has no entry or an empty
     * bundleVersion, or if any entry fails JsFilter. A non-empty groupName wins over jsArray.
     */
    fun getPicassoJsBundle(requestParameter: JSRequestParams): PicassoJSCollection? {
        val jsList = ArrayList<PicassoJS>()

        val keyArray: List<String> = if (!TextUtils.isEmpty(requestParameter.groupName)) {
            // A null membership returns null at once; it does not fall back to jsArray.
            PicassoCache.getGroupMembers(requestParameter.groupName)?.toList() ?: return null
        } else {
            requestParameter.jsArray
        }

        if (keyArray.isEmpty()) return null

        // Computed once per request, not once per key.
        val shouldPreload = PicassoUtils2.shouldPreload(requestParameter)

        for (key in keyArray) {
            val cacheEntry = PicassoCache.loadCacheItem(key)
            // Aborting here discards the entries gathered so far, but preload saves already
            // submitted for earlier keys still run.
            if (cacheEntry == null || TextUtils.isEmpty(cacheEntry.bundleVersion)) return null

            // On rejection, a group request drops the whole group. Otherwise the item stored under
            // jsName is removed, not the one stored under key, and this entry's hashCode is passed
            // as the value to match.
            if (!JsFilter.accepts(requestParameter, JsFilter.CacheEntryAdapter(cacheEntry))) {
                if (!TextUtils.isEmpty(requestParameter.groupName)) {
                    PicassoCache.removeGroup(requestParameter.groupName)
                } else if (!TextUtils.isEmpty(requestParameter.jsName)) {
                    PicassoCache.removeItemIfContentMatches(requestParameter.jsName, cacheEntry.hashCode)
                }
                return null
            }
            jsList.add(toPicassoJs(cacheEntry))

            if (shouldPreload && cacheEntry.isPreLoadCache) {
                // toPicassoJs already ran, so this call still reports SUCCESS_CACHE_PRELOAD. The
                // copy saved in the background has the flag cleared, so the next read reports
                // SUCCESS_CACHE_NORMAL and queues no further save.
                cacheEntry.isPreLoadCache = false
                executorService.submit(CachePreloadTask(cacheEntry))
            }
        }
        return PicassoJSCollection(jsList)
    }

    fun deleteJsCache(pcd: PicassoCdnDo?) {
        if (pcd?.deletelist != null) {
            // The null check above covers this read. The !! is needed because a property of
            // another object is not smart-cast.
            for (deleteJs in pcd.deletelist!!) {
                // deleteJs.version is the value to match, so a cached item under this name with a
                // different stored value is left in place.
                PicassoCache.removeItemIfContentMatches(deleteJs.name, deleteJs.version)
                NovaCodeLog.i(
                    PicassoCacheManager::class.java,
                    "deleteJSCache: ",
                    deleteJs.name + "_" + deleteJs.version
                )
            }
        }
    }

    /**
     * Saves each group's jsList under its groupName and removes nothing. A null groups list makes
     * this a no-op.
     */
    fun clearJsGroupCache(pcd: PicassoCdnDo) {
        val groups = pcd.groups ?: return

        for (group in groups) {
            PicassoCache.saveGroup(group.groupName, group.jsList)
        }
    }

    /**
     * Only scripts with empty content and an existing cache entry change. Their content becomes
     * the cached bundleVersion, and loadState records whether that entry was a preload. pcd is
     * changed in place and returned.
     */
    fun fillCacheStatus(pcd: PicassoCdnDo): PicassoCdnDo {
        for (js in pcd.js) {
            if (TextUtils.isEmpty(js.content)) {
                val cacheEntry = PicassoCache.loadCacheItem(js.name)
                if (cacheEntry != null) {
                    js.loadState = if (cacheEntry.isPreLoadCache) LoadState.SUCCESS_CACHE_PRELOAD else LoadState.SUCCESS_CACHE_NORMAL
                    js.content = cacheEntry.bundleVersion
                }
            }
        }
        return pcd
    }

    /**
     * Runs on executorService and writes the entry back with whatever flags it carries at that
     * moment.
     */
    class CachePreloadTask(private val cacheEntry: CacheEntry) : Runnable {
        override fun run() {
            PicassoCache.saveCacheItem(cacheEntry)
        }
    }

    fun cacheJs(js: PicassoJS, isPreload: Boolean) {
        val entry = toCacheEntry(js)

        // 开发者模式下的js不进行缓存
        val debugManager = PicassoJsManager.getInstance()
        if (debugManager.isInitialized() && !TextUtils.isEmpty(PicassoJsManager.getInstance().getJsPath(entry.name))) {
            return
        }

        // When isPreload is false, the flag keeps whatever value the new CacheEntry starts with.
        if (isPreload) {
            entry.isPreLoadCache = true
        }
        PicassoCache.saveCacheItem(entry)
    }

    /**
     * 获取所有带有 Diva 包名和版本的缓存
     */
    val allCacheItems: ArrayList<PicassoPair>
        get() {
            val result = ArrayList<PicassoPair>()
            val cacheItems = PicassoCache.getAllCacheItems()
            for (entry in cacheItems) {
                // Both fields must be non-blank. An entry with a diva name but a blank diva
                // version is skipped.
                if (!entry.divaBundleVersion.isNullOrBlank() && !entry.divaBundleName.isNullOrBlank()) {
                    val picassoPair = PicassoPair()
                    picassoPair.name = entry.name
                    // version carries the content hash, and remark carries the diva version.
                    picassoPair.version = entry.hashCode
                    picassoPair.tag = entry.divaBundleName
                    picassoPair.remark = entry.divaBundleVersion

                    result.add(picassoPair)
                }
            }
            return result
        }

    private fun toPicassoJs(entry: CacheEntry): PicassoJS {
        val js = PicassoJS()
        js.name = entry.name
        js.hashcode = entry.hashCode
        js.content = entry.bundleVersion
        js.jsUpdateVersion = entry.jsUpdateVersion
        js.divaBundleName = entry.divaBundleName
        js.divaBundleVersion = entry.divaBundleVersion
        // bundleId is filled from divaBundleVersion, so both fields hold the same value.
        js.bundleId = entry.divaBundleVersion
        js.loadState = if (entry.isPreLoadCache) LoadState.SUCCESS_CACHE_PRELOAD else LoadState.SUCCESS_CACHE_NORMAL
        return js
    }

    /**
     * Neither loadState nor the preload flag is copied. cacheJs sets the flag itself.
     */
    private fun toCacheEntry(js: PicassoJS): CacheEntry {
        val jsLocal = CacheEntry()
        jsLocal.name = js.name
        jsLocal.hashCode = js.hashcode
        jsLocal.bundleVersion = js.content
        jsLocal.jsUpdateVersion = js.jsUpdateVersion
        jsLocal.divaBundleName = js.divaBundleName
        jsLocal.divaBundleVersion = js.divaBundleVersion
        return jsLocal
    }

    fun getStorage(): CIPStorageCenter {
        return sharedPreference
    }

    companion object {
        /**
         * Created lazily on the first getInstance call and kept for the life of the process.
         */
        private var sInstance: PicassoCacheManager? = null

        private fun getOrCreateInstance(): PicassoCacheManager? {
            if (null == sInstance) {
                sInstance = PicassoCacheManager()
            }
            return sInstance
        }

        fun getInstance(): PicassoCacheManager {
            return getOrCreateInstance()!!
        }
    }
}
