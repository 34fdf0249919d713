/*
 * Caches named script bundles in two key-value storage channels: one holds each bundle's stored
 * entry plus a persisted index of all entries, the other holds group membership lists. Reads check
 * the current storage first and fall back to an older cache library. Lookups use an in-memory
 * index map that is built lazily from the persisted index, and every index change rewrites the
 * whole persisted index. loadCacheItem prefers a validated stored entry and otherwise builds one
 * from packaged bundle info plus an asset, then saves it. init must run before any method that
 * touches context or the lock, since both are lateinit.
 */
package com.dianping.picassocache

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import com.dianping.archive.DPObject
import com.dianping.cache.CacheManager
import com.dianping.picassocache.model.CacheFileEntry
import com.dianping.picassocache.model.CacheGroup
import com.dianping.picassocache.model.CacheGroupNames
import com.dianping.picassocache.model.CacheIndex
import com.dianping.picassocache.model.PicassoBundleInfo
import com.dianping.picassocache.utils.AppVersionUtils
import com.dianping.picassocache.utils.AssetReader
import com.dianping.picassocache.utils.CacheValidator
import com.meituan.android.cipstorage.CIPStorageCenter
import com.meituan.android.cipstorage.CIPStorageConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

@SuppressLint("StaticFieldLeak") // context is Application Context, Assume no leak
object PicassoCacheManager {

    /**
     * The index is stored as a single object in the same channel as the bundle entries, under this
     * key.
     */
    private const val CACHE_INDEX_KEY = "picasso_cache_index"
    /**
     * Channel keys are turned into storage names by getStorageName and are also passed as the
     * category to the legacy CacheManager.
     */
    private const val STORAGE_KEY_CACHE = "picasso"
    private const val STORAGE_KEY_GROUPS_NEW = "picasso_group_new"

    /**
     * Passed to every storage read, write, key listing and removal below.
     */
    private val config = CIPStorageConfig.CONFIG_NON_USER_STORAGE
    private lateinit var context: Context

    /**
     * Held around writes that must change storage and the index together; plain reads do not take
     * it.
     */
    private lateinit var reentrantLock: ReentrantLock

    /**
     * Stays null until the first getCacheIndexMap call; clearAll empties it but keeps the same
     * instance.
     */
    private var cacheIndexMap: ConcurrentHashMap<String, CacheEntry>? = null

    /**
     * Created on first use and filled from the persisted index when one is stored; later calls
     * return the same map.
     */
    @Synchronized
    private fun getCacheIndexMap(): ConcurrentHashMap<String, CacheEntry>? {
        // @Synchronized locks the object monitor, not reentrantLock, so two concurrent first
        // callers still build only one map. If the persisted index repeats a name, the later item
        // wins.
        if (cacheIndexMap == null) {
            val map = ConcurrentHashMap<String, CacheEntry>()
            val indexObject = getCachedObject(CACHE_INDEX_KEY, STORAGE_KEY_CACHE)
            if (indexObject != null) {
                val cacheIndex = CacheIndex(indexObject)
                for (item in cacheIndex.cacheIndexes) {
                    map[item.name] = item
                }
            }
            cacheIndexMap = map
        }
        return cacheIndexMap
    }

    fun init(context: Context) {
        // Runs first; calling any locked method before init throws
        // UninitializedPropertyAccessException on the lateinit lock.
        CacheManager.init(context)
        reentrantLock = ReentrantLock()
        this.context = context.applicationContext
    }

    private fun saveCacheIndex() {
        // The full index is rewritten on each put or remove, so the cost grows with the number of
        // entries.
        val cacheIndexes = ArrayList(getCacheIndexMap()!!.values.toList())
        val cacheIndex = CacheIndex(cacheIndexes)
        putObject(CACHE_INDEX_KEY, STORAGE_KEY_CACHE, cacheIndex.toDPObject())
    }

    /**
     * True only for a non-empty name not yet indexed, so an already indexed entry is never
     * refreshed here.
     */
    private fun shouldAddItem(item: CacheEntry): Boolean {
        if (TextUtils.isEmpty(item.name)) {
            return false
        }
        return !getCacheIndexMap()!!.containsKey(item.name)
    }

    private fun putCacheItem(item: CacheEntry) {
        if (!TextUtils.isEmpty(item.name)) {
            // The index keeps its own copy of these six fields, so later changes to the caller's
            // object do not reach the map.
            val cacheItem = CacheEntry()
            cacheItem.name = item.name
            cacheItem.hashCode = item.hashCode
            cacheItem.jsUpdateVersion = item.jsUpdateVersion
            cacheItem.isPreLoadCache = item.isPreLoadCache
            cacheItem.divaBundleName = item.divaBundleName
            cacheItem.divaBundleVersion = item.divaBundleVersion
            getCacheIndexMap()!![cacheItem.name] = cacheItem
            // Not locked here; every caller holds reentrantLock so the map change and the
            // persisted index stay in step.
            saveCacheIndex()
        }
    }

    private fun removeCacheItem(item: CacheEntry) {
        if (!TextUtils.isEmpty(item.name)) {
            getCacheIndexMap()!!.remove(item.name)
            saveCacheIndex()
        }
    }

    fun getAllCacheItems(): Array<CacheEntry> {
        return getCacheIndexMap()!!.values.toTypedArray()
    }

    fun getCacheItem(picassoId: String): CacheEntry? {
        val cacheItem = getCacheIndexMap()?.get(picassoId)
        return cacheItem
    }

    /**
     * Returns the stored entry when CacheValidator accepts it, indexing it if new. Otherwise it
     * builds an entry from packaged bundle info and an asset, saves it, and returns it. It returns
     * null when neither source has the id.
     */
    fun loadCacheItem(picassoId: String?): CacheEntry? {
        if (picassoId == null) {
            return null
        }

        // first try in cache
        var entry = getFirstEntry(picassoId)

        if (entry != null && CacheValidator.helper.isValid(context, entry)) {
            val cacheItem = CacheEntry(entry)
            if (shouldAddItem(cacheItem)) {
                // The lock covers only the index update; the stored entry itself is not rewritten.
                reentrantLock.lock()
                try {
                    putCacheItem(cacheItem)
                } finally {
                    reentrantLock.unlock()
                }
            }
            return cacheItem
        }
        // or load from assets
        entry = loadEntryFromDisk(picassoId)

        var result: CacheEntry? = null
        if (entry != null) {
            result = CacheEntry(entry)
            saveCacheItem(result)
        }
        return result
    }

    fun saveCacheItem(item: CacheEntry?) {
        if (item == null) {
            return
        }
        // An item missing any of these three values is dropped silently, so neither storage nor
        // the index changes.
        if (TextUtils.isEmpty(item.name) ||
            TextUtils.isEmpty(item.hashCode) ||
            TextUtils.isEmpty(item.bundleVersion)
        ) {
            return
        }
        reentrantLock.lock()
        try {
            val name = item.name
            // The save time and the current app version code are recorded here, not taken from the
            // item.
            val entry = CacheFileEntry(
                name, item.hashCode, System.currentTimeMillis(),
                item.bundleVersion, AppVersionUtils.getVersionCode(context),
                item.jsUpdateVersion, item.isPreLoadCache, item.divaBundleName, item.divaBundleVersion
            )
            // Each id is stored as a group holding one js file, which getFirstEntry reads back by
            // taking the first file.
            val cacheGroup = CacheGroup(name, arrayListOf(entry))
            // The storage write result is ignored, so the index is updated even if the write
            // failed.
            putObject(name, STORAGE_KEY_CACHE, cacheGroup.toDPObject())
            putCacheItem(item)
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * loadCacheItem may itself write an asset-backed entry before the comparison. Removal happens
     * only on an exact hash match: with stored hash "x", a call with "y" leaves everything in
     * place.
     */
    fun removeItemIfContentMatches(picassoId: String?, hashCode: String?) {
        if (TextUtils.isEmpty(picassoId) || TextUtils.isEmpty(hashCode)) {
            return
        }
        val entry = loadCacheItem(picassoId)
        if (entry != null && TextUtils.equals(hashCode, entry.hashCode)) {
            reentrantLock.lock()
            try {
                // removeObject also expires the legacy copy, so getCachedObject cannot fall back
                // to it afterwards.
                removeObject(entry.name, STORAGE_KEY_CACHE)
                removeCacheItem(entry)
            } finally {
                reentrantLock.unlock()
            }
        }
    }

    /**
     * Returns null when no group is stored under this id.
     */
    fun getGroupMembers(groupId: String?): Array<String>? {
        if (groupId == null) {
            return null
        }
        val group = loadGroup(groupId)
        return group?.groupNames
    }

    fun saveGroup(groupId: String?, picassoIdArray: Array<String>?) {
        // A null or empty list is ignored, so saveGroup cannot empty a group; removeGroup deletes
        // it instead.
        if (TextUtils.isEmpty(groupId) || picassoIdArray == null || picassoIdArray.isEmpty()) {
            return
        }
        // Replaces any earlier member list for the group instead of merging with it.
        putObject(
            groupId!!,
            STORAGE_KEY_GROUPS_NEW,
            CacheGroupNames(
                picassoIdArray,
                System.currentTimeMillis(),
                AppVersionUtils.getVersionCode(context)
            ).toDPObject()
        )
    }

    fun removeGroup(groupId: String) {
        removeObject(groupId, STORAGE_KEY_GROUPS_NEW)
    }

    /**
     * Names come from the in-memory index, whereas getGroupNames lists the keys actually present
     * in storage.
     */
    fun getItemNames(): ArrayList<String> {
        return ArrayList(getAllCacheItems().map { it.name })
    }

    fun getGroupNames(): ArrayList<String> {
        return getChannelKeys(STORAGE_KEY_GROUPS_NEW)
    }

    private fun getChannelKeys(storageKey: String): ArrayList<String> {
        val storage = getStorage(storageKey)
        return ArrayList(storage.getAll(config).keys)
    }

    /**
     * Returns null when there is no stored object, when its name field is empty, or when it has no
     * js files.
     */
    private fun getFirstEntry(groupId: String): CacheFileEntry? {
        val cacheObject = getCachedObject(groupId, STORAGE_KEY_CACHE)
        // Requires a stored object with a non-empty "name" field; only the first js file is used.
        if (cacheObject != null && !TextUtils.isEmpty(cacheObject.getString("name"))) {
            val group = CacheGroup(cacheObject)
            val jsFiles = group.jsFiles
            if (jsFiles.isNotEmpty()) {
                return jsFiles.first()
            }
        }
        return null
    }

    private fun loadEntryFromDisk(picassoId: String): CacheFileEntry? {
        // Both a bundle info record and a readable asset are needed. The entry gets an empty
        // jsUpdateVersion and isPreLoadCache false.
        val jsBundleInfoMap = PicassoBundleInfo.loadCacheMap(context)
        val jsBundleInfo = jsBundleInfoMap[picassoId]
        if (jsBundleInfo != null) {
            val assetInput = AssetReader.readAsset(context, picassoId)
            if (assetInput != null) {
                return CacheFileEntry(
                    picassoId, jsBundleInfo.md5, PicassoBundleInfo.loadTimeRecord(context),
                    assetInput, AppVersionUtils.getVersionCode(context), "", false, jsBundleInfo.divaBundleName, jsBundleInfo.divaBundleVersion
                )
            }
        }
        return null
    }

    private fun loadGroup(groupId: String): CacheGroupNames? {
        val groupObject = getCachedObject(groupId, STORAGE_KEY_GROUPS_NEW)
        if (groupObject != null) {
            return CacheGroupNames(groupObject)
        }
        return null
    }

    /**
     * Clears the legacy caches, the in-memory index and both storage channels under the lock. This
     * also removes the persisted index object stored in the cache channel.
     */
    fun clearAll() {
        reentrantLock.lock()
        try {
            CacheManager.getInstance().clear(STORAGE_KEY_CACHE)
            CacheManager.getInstance().clear(STORAGE_KEY_GROUPS_NEW)

            getCacheIndexMap()!!.clear()

            clearChannel(STORAGE_KEY_CACHE)
            clearChannel(STORAGE_KEY_GROUPS_NEW)
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * Counts only the bundle channel, not the group channel.
     */
    fun getCacheSize(): Long {
        val storageName = getStorageName(STORAGE_KEY_CACHE)
        val usage = CIPStorageCenter.scanChannelUsage(context, storageName)
        return usage.docSize
    }

    private fun getCachedObject(key: String, storageKey: String): DPObject? {
        // Values found only in the legacy cache are returned but not copied into the current
        // storage.
        val value: DPObject? = getStorage(storageKey).getParcelable(key, DPObject.CREATOR, config)
        // fall back to the legacy cache, expiry of about one year
        return value ?: CacheManager.getInstance().get(
            key,
            storageKey,
            31539600000L,
            DPObject.CREATOR
        )
    }

    private fun putObject(key: String, storageKey: String, value: Parcelable): Boolean {
        val storage = getStorage(storageKey)
        return storage.setParcelable(key, value, config)
    }

    private fun removeObject(key: String, storageKey: String): Boolean {
        // The legacy copy is expired first; the return value reflects only the current-storage
        // removal.
        CacheManager.getInstance().expire(key, storageKey, 31539600000L)
        return getStorage(storageKey).remove(key, config)
    }

    private fun clearChannel(storageKey: String) {
        getStorage(storageKey).removeChannelObject()
    }

    private fun getStorage(storageKey: String): CIPStorageCenter {
        val storageName = getStorageName(storageKey)
        // A storage handle is requested on every call, in multi-process mode.
        val storage = CIPStorageCenter.instance(context, storageName, CIPStorageCenter.MODE_MULTI_PROCESS)
        return storage
    }

    private fun getStorageName(storageKey: String): String {
        // For example, "picasso" becomes "dpplatform_picasso_cache_picasso".
        return "dpplatform_picasso_cache_$storageKey"
    }

    // ----------- deprecated -------------

    @Deprecated("no longer support", ReplaceWith("InternalJSInfo.internalJSInfoMap()"))
    fun getJsContentMap(): Map<String, String> {
        // Maps each packaged bundle id to its md5.
        val info = PicassoBundleInfo.loadCacheMap(context)
        return info.mapValues { it.value.md5 }
    }

    @Deprecated("no longer support build in group", ReplaceWith("nothing"))
    fun getGroupMap(): Map<String, Set<String>> {
        // Always returns a new empty map.
        return mutableMapOf()
    }

    @Deprecated("not support")
    fun getJsContents(params: CacheMeta): HashMap<String, String> {
        // At least one of name, url or urls must be given; otherwise an empty map is returned.
        if (TextUtils.isEmpty(params.name) && TextUtils.isEmpty(params.url) &&
            (params.urls == null || params.urls!!.isEmpty())
        ) {
            Log.e("PicassoCache", "params error")
            return HashMap()
        }
        val builder = StringBuilder()
        // Builds "id:hash" pairs joined by "|", followed by ";" and the name. For example, group g
        // with members a (h1) and b (h2) gives "a:h1|b:h2;g", and a group without members gives
        // ";g". A member that does not load appends "null:null".
        if (!TextUtils.isEmpty(params.name)) {
            val groupIds = getGroupMembers(params.name)
            if (groupIds != null && groupIds.isNotEmpty()) {
                for (id in groupIds) {
                    val entry = loadCacheItem(id)
                    builder.append(entry?.name).append(":").append(entry?.hashCode).append("|")
                }
                // Drops the trailing "|" left by the loop.
                builder.deleteCharAt(builder.length - 1)
            }
            builder.append(";" + params.name)
        } else {
            // url takes precedence over urls. An id that does not load is written with "0", so an
            // unknown "a" gives "a:0".
            val ids = when {
                !TextUtils.isEmpty(params.url) -> arrayOf(params.url)
                else -> params.urls
            }
            for (id in ids!!) {
                builder.append(id).append(":")
                val entry = loadCacheItem(id)
                if (entry != null) builder.append(entry.hashCode) else builder.append("0")
                builder.append("|")
            }
            // Safe here because the parameter check guarantees at least one id, so at least one
            // "|" was appended.
            builder.deleteCharAt(builder.length - 1)
        }

        val resultMap = HashMap<String, String>()
        resultMap["picasso"] = builder.toString()
        return resultMap
    }

    @Deprecated("not support")
    fun getJsContentsWithUpdates(
        params: CacheMeta,
        contents: Array<CacheRecord>?,
        updateGroupIdMember: Boolean,
    ): HashMap<String, String> {
        if (TextUtils.isEmpty(params.name) && TextUtils.isEmpty(params.url) &&
            (params.urls == null || params.urls!!.isEmpty())
        ) {
            Log.e("PicassoCache", "params error")
            return HashMap()
        }
        val resultMap = HashMap<String, String>()
        val groups = ArrayList<String>()
        val requestIds = ArrayList<String>()
        // A name takes priority over url and urls. When updateGroupIdMember is false, the existing
        // members are kept and the incoming paths are added to them. When it is true, the group is
        // rebuilt from the contents alone.
        if (!TextUtils.isEmpty(params.name)) {
            if (!updateGroupIdMember) {
                val groupMembers = getGroupMembers(params.name!!)
                if (groupMembers != null && groupMembers.isNotEmpty()) {
                    groups.addAll(groupMembers)
                }
            }
        } else if (!TextUtils.isEmpty(params.url)) {
            requestIds.add(params.url!!)
        } else if (params.urls != null) {
            for (url in params.urls!!) {
                if (!requestIds.contains(url)) {
                    requestIds.add(url)
                }
            }
        }
        if (contents != null) {
            for (jsContent in contents) {
                if (TextUtils.isEmpty(jsContent.path)) {
                    continue
                }
                // Without a name, only records whose path was requested are processed.
                if (TextUtils.isEmpty(params.name) && !requestIds.contains(jsContent.path)) {
                    continue
                }
                val picassoId = jsContent.path
                val hashcode = jsContent.hashcode
                val updateVersion = resolveKey(jsContent.version, jsContent.files)
                // A non-empty version is saved and reported as the new bundleVersion; an empty one
                // reports whatever is already cached.
                if (!TextUtils.isEmpty(updateVersion)) {
                    val cacheItem = CacheEntry()
                    cacheItem.name = picassoId
                    cacheItem.hashCode = hashcode
                    cacheItem.bundleVersion = updateVersion
                    // saveCacheItem drops items with an empty hashcode, yet the version is still
                    // put in resultMap.
                    saveCacheItem(cacheItem)

                    resultMap[picassoId!!] = updateVersion
                } else {
                    loadCacheItem(picassoId)?.let {
                        resultMap[picassoId!!] = it.bundleVersion
                    }
                }
                if (!groups.contains(picassoId)) {
                    groups.add(picassoId!!)
                }
                // Processed ids leave requestIds, so the final loop does not load them again.
                requestIds.remove(picassoId)
            }
            if (!TextUtils.isEmpty(params.name)) {
                // Group membership is saved only when a name was given.
                saveGroup(params.name!!, groups.toTypedArray())
            }
        } else if (!TextUtils.isEmpty(params.name)) {
            val groupMembers = getGroupMembers(params.name!!)
            if (groupMembers != null) {
                for (id in groupMembers) {
                    loadCacheItem(id)?.let {
                        resultMap[it.name] = it.bundleVersion
                    }
                }
            }
        }
        // Requested ids that had no matching record are reported from the cache, keyed by the
        // loaded entry's name.
        for (id in requestIds) {
            loadCacheItem(id)?.let {
                resultMap[it.name] = it.bundleVersion
            }
        }
        return resultMap
    }

    @Deprecated("not support")
    fun resolveKey(fileCode: String?, files: Array<String>?): String {
        return if (!TextUtils.isEmpty(fileCode)) {
            fileCode!!
        } else if (files != null && files.isNotEmpty()) {
            val sb = StringBuilder()
            for (s in files) {
                sb.append(s)
            }
            sb.toString()
        } else {
            ""
        }
    }
}
