/*
 * Caches synthesized audio bytes on disk with a DiskLruCache, keyed by an MD5 digest of the string
 * that CacheInfo.splitCacheKey builds from the synthesis config, voice name and SDK version name.
 * init must run first to open the cache. Until it does, writes report 605502 and reads return an
 * empty list. startBeforeSynthesis or startActualSynthesis builds one of two save callbacks, which
 * callers fetch through the getters and invoke when synthesis ends. Both callbacks write through
 * saveCacheInfo to writeDiskCache. One shared isStartSyn flag lets only the first start call take
 * effect until reset clears it.
 */
package com.meituan.ai.speech.tts.base.data.cache

import android.content.Context

import com.meituan.ai.speech.tts.base.config.TTSActualSynConfig
import com.meituan.ai.speech.tts.base.environment.EnvironmentInfo
import com.meituan.ai.speech.tts.base.event.CommonCallback
import com.meituan.ai.speech.tts.base.log.LocalLogger
import com.meituan.ai.speech.tts.base.synth.IDataSynthesisListener
import com.meituan.ai.speech.tts.base.utils.FileUtils
import com.sankuai.common.utils.DiskLruCache
import com.sankuai.common.utils.Md5Utils

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * @description 缓存存储和获取
 */
class CacheInfoManager {

    companion object {
        private const val TAG = "CacheInfo"
        /**
         * One mebibyte is the size unit, so a cacheMaxSize of 50 gives a limit of 50 * 1048576 =
         * 52,428,800 bytes. The Int is multiplied by this Long, so the result is a Long.
         */
        private const val BASE_DISK_LRU_CACHE_SIZE: Long = 1 * 1024 * 1024
    }

    // DiskLruCache，最大大小为 cacheMaxSize * 1*1024*1024
    private var mDiskLruCache: DiskLruCache? = null
    private var context: Context? = null
    private var mCurrentSessionId: String = ""
    // 记录是否已经调用过 startBeforeSynthesis 或 startActualSynthesis 方法
    private var isStartSyn = false
    // 状态回调
    private var mSaveOnlyCacheInfo: CacheInfoSaveCallback? = null
    /**
     * Stays null until startActualSynthesis runs. reset does not clear it, so the getter keeps
     * returning the last callback built.
     */
    private var mSaveActualCacheInfo: CacheInfoSaveCallback? = null

    /**
     * 初始化
     * @param context 上下文
     * @param cacheMaxSize 最大合成缓存大小
     */
    fun init(context: Context, cacheMaxSize: Int) {
        this.context = context
        LocalLogger.d(TAG, "init mDiskLruCache=$mDiskLruCache, maxDiskCacheSize=${cacheMaxSize * BASE_DISK_LRU_CACHE_SIZE}")
        // Opens the cache only once, so a later init with a different cacheMaxSize keeps the first
        // size.
        if (mDiskLruCache == null) {
            try {
                val cachePath = FileUtils.getSynthesisCachePath(context)
                LocalLogger.d(TAG, "init cachePath=$cachePath")
                // A value count of 1 means each entry holds a single stream, which is why reads
                // and writes use index 0.
                mDiskLruCache = DiskLruCache.open(cachePath, EnvironmentInfo.sdkVersionCode, 1, cacheMaxSize * BASE_DISK_LRU_CACHE_SIZE)
            } catch (t: Throwable) {
                t.printStackTrace()
                LocalLogger.i(TAG, "init failed, error = ${t.localizedMessage}")
            }
        }
    }

    /**
     * 文本合成开始，在预处理或长文本分段合成开始时调用，按配置决定是否存储缓存
     * @param sessionId 会话 id
     * @param callback 合成结果回调
     */
    fun startBeforeSynthesis(sessionId: String, callback: IDataSynthesisListener?) {
        // isStartSyn is shared with startActualSynthesis, so after this runs, startActualSynthesis
        // returns early until reset.
        if (isStartSyn) {
            return
        }
        isStartSyn = true
        mCurrentSessionId = sessionId
        mSaveOnlyCacheInfo = object : CacheInfoSaveCallback {
            override fun start(actualSynConfig: TTSActualSynConfig) {
            }
            @Throws(IOException::class)
            override fun complete(actualSynConfig: TTSActualSynConfig, data: ByteArray) {
                // The listener is told complete with true even when saving is off or the save
                // returned 605502. If saveCacheInfo throws, for example from edit, which runs
                // outside writeDiskCache's try, dataSynthesisComplete is skipped.
                if (actualSynConfig.isSaveSynthesisCache) {
                    val saveResult = saveCacheInfo(actualSynConfig, data)
                    LocalLogger.i(TAG, "saveCacheInfo result :${saveResult}", actualSynConfig.sessionId)
                }
                callback?.dataSynthesisComplete(actualSynConfig, true)
            }

            override fun failed(actualSynConfig: TTSActualSynConfig, code: Int, message: String) {
                callback?.dataSynthesisFail(actualSynConfig, code, message)
            }
        }
    }

    /**
     * 获取预处理过程中的缓存回调
     */
    fun getBeforeCacheInfoCallback(): CacheInfoSaveCallback? {
        return mSaveOnlyCacheInfo
    }

    /**
     * 获取实际合成过程中的缓存回调
     */
    fun getActualCacheInfoCallback(): CacheInfoSaveCallback? {
        return mSaveActualCacheInfo
    }

    /**
     * 文字合成开始，在实际合成时调用
     * @param sessionId 会话 id
     */
    fun startActualSynthesis(sessionId: String) {
        if (isStartSyn) {
            return
        }
        isStartSyn = true
        mCurrentSessionId = sessionId
        mSaveActualCacheInfo = object : CacheInfoSaveCallback {
            override fun start(actualSynConfig: TTSActualSynConfig) {
            }
            @Throws(IOException::class)
            override fun complete(actualSynConfig: TTSActualSynConfig, data: ByteArray) {
                // The save result is ignored and no listener is notified; failed does nothing on
                // this path.
                saveCacheInfo(actualSynConfig, data)
            }

            override fun failed(actualSynConfig: TTSActualSynConfig, code: Int, message: String) {
            }
        }
    }

    /**
     * 保存缓存
     * @param actualSynConfig 实际合成配置
     * @param data 缓存数据
     * @return 保存结果
     */
    @Throws(IOException::class)
    internal fun saveCacheInfo(actualSynConfig: TTSActualSynConfig, data: ByteArray): Int {
        // Built from the same fields as in getSynthesisCacheData. A save and a later lookup only
        // match while these fields agree, so a changed voice or SDK version name misses the cache.
        val cacheInfo = CacheInfo(
            actualSynConfig,
            actualVoiceName = actualSynConfig.actualVoiceName,
            sdkVersion = EnvironmentInfo.sdkVersionName
        )
        val cacheKey = getCacheMd5Key(cacheInfo)
        LocalLogger.d(TAG, "saveCacheInfo diskLruCacheSize=${mDiskLruCache?.size()} cacheKey=$cacheKey, cacheInfo=$cacheInfo")
        val result = writeDiskCache(cacheKey, data, actualSynConfig = actualSynConfig)
        // Flushes only after a committed write.
        if (result == 0) {
            mDiskLruCache?.flush()
        }
        LocalLogger.d(TAG, "saveCacheInfo end diskLruCacheSize=${mDiskLruCache?.size()}")
        return result
    }

    /**
     * 获取合成缓存数据
     */
    fun getSynthesisCacheData(actualSynConfig: TTSActualSynConfig): ArrayList<Byte> {
        val cacheInfo = CacheInfo(
            actualSynConfig,
            actualVoiceName = actualSynConfig.actualVoiceName,
            sdkVersion = EnvironmentInfo.sdkVersionName
        )
        val cacheKey = getCacheMd5Key(cacheInfo)
        LocalLogger.d(TAG, "getSynthesisCacheKey cacheKey=$cacheKey, cacheInfo=$cacheInfo")
        return readDiskCache(cacheKey)
    }

    /**
     * 取缓存Key
     */
    private fun getCacheMd5Key(cacheInfo: CacheInfo): String {
        val fileConfigStr = cacheInfo.splitCacheKey()
        LocalLogger.d(TAG, "getFileMd5Key fileConfigStr=$fileConfigStr")
        // toByteArray encodes the key string as UTF-8 before it is digested.
        return Md5Utils.getMessageDigest(fileConfigStr.toByteArray())
    }

    /**
     * 写入磁盘数据
     */
    @Throws(IOException::class)
    private fun writeDiskCache(cacheKey: String, data: ByteArray, actualSynConfig: TTSActualSynConfig): Int {
        CommonCallback.onCacheStart(actualSynConfig, cacheKey)
        // A null editor, as when init failed, goes to the else branch and is reported as 605502.
        val editor = mDiskLruCache?.edit(cacheKey)
        var result: Int
        if (editor != null) {
            try {
                val outputStream: OutputStream = editor.newOutputStream(0)
                outputStream.use {
                    it.write(data)
                    it.flush()
                }
                // Commit runs after use has closed the stream. An exception from the write or the
                // commit falls to abort, which drops the partial entry.
                editor.commit()
                CommonCallback.onCacheSaved(actualSynConfig, cacheKey)
                result = 0
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    editor.abort()
                } catch (abortError: Exception) {
                    abortError.printStackTrace()
                }
                LocalLogger.e(TAG, "saveCacheInfo 保存合成文件错误, ex=${e.message}")
                // Both failure paths use the same code, so callers cannot tell a write error from
                // a missing cache.
                result = 605502
                CommonCallback.onCacheFailed(actualSynConfig, result, "保存合成文件错误, ex=${e.message}", cacheKey)
            }
        } else {
            LocalLogger.e(TAG, "saveCacheInfo DiskLruCache为空")
            result = 605502
            CommonCallback.onCacheFailed(actualSynConfig, result, "DiskLruCache为空", cacheKey)
        }
        return result
    }


    /**
     * 读取磁盘数据
     *
     * @param cacheKey 缓存 Key
     * @return 缓存数据，无缓存时为空列表
     */
    private fun readDiskCache(cacheKey: String): ArrayList<Byte> {
        // Returns an empty list on a miss, and on any read error returns an empty list as well.
        val inputStreamList = arrayListOf<Byte>()
        var inputStream: InputStream? = null
        try {
            // On a miss, or when the cache was never opened, snapshot is null, so inputStream is
            // null and the empty list is returned.
            val snapshot = mDiskLruCache?.get(cacheKey)
            inputStream = snapshot?.getInputStream(0)

            // Reads in 1024-byte chunks and boxes each byte into the list. For example, a
            // 2500-byte entry is read as 1024, 1024 and 452 bytes.
            val data = ByteArray(1024)
            if (inputStream != null) {
                var length = inputStream.read(data)
                while (length != -1) {
                    for (i in 0 until length) {
                        inputStreamList.add(data[i])
                    }
                    length = inputStream.read(data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Clears the list so partly read data is never returned.
            inputStreamList.clear()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return inputStreamList
    }

    /**
     * Only clears the flag. Session id and both callbacks remain, so the next start call replaces
     * just one of them.
     */
    fun reset() {
        isStartSyn = false
    }
}
