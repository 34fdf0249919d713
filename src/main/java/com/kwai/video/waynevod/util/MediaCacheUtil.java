/*
 * Maps media URLs to cache paths and passes cache queries and deletions to AwesomeCache, after
 * checking that the player has been initialised. Paths come from an installed resolver when one is
 * set, otherwise from HodorCacheUtil.getCacheKey with a small in-memory LRU in front of it. Before
 * initialisation, the pass-through methods return -1, 0 or false, or do nothing.
 */
package com.kwai.video.waynevod.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.kwai.video.cache.AwesomeCache;
import com.kwai.video.hodor.util.HodorCacheUtil;
import com.kwai.video.waynecommon.init.WayneCommonInit;
import com.kwai.video.waynevod.player.VodPlayerManager;

public class MediaCacheUtil {
    private static volatile ChartItem sResolver;
    private static volatile LruCache<Object, String> sMemoryCache;

    /**
     * Once a resolver is set, getCachedPath uses only it and skips the memory cache; setting null
     * brings back the default lookup.
     */
    public static void setResolver(ChartItem resolver) {
        sResolver = resolver;
    }

    /**
     * 获取已缓存的地址
     */
    public static String getCachedPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (sResolver != null) {
            return sResolver.resolve(url);
        }
        return resolvePath(url, false);
    }

    /**
     * Returns the stored value when a non-empty one exists for this url, otherwise computes the
     * key and stores it. The memo is keyed by url alone, so the parse flag matters only when the
     * url is not already held in the cache.
     */
    public static String resolvePath(String url, boolean parse) {
        String result = getMemoryCached(url);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        result = HodorCacheUtil.getCacheKey(url, parse);
        // A null key is not stored, and an empty one is stored but treated as a miss on the next
        // read, so it is computed again.
        putMemoryCached(url, result);
        return result;
    }

    /**
     * Double-checked creation: the volatile field lets threads skip the lock once the cache
     * exists, and the second null check inside the lock stops two threads from each creating one.
     * With the default entry size of 1, capacity 10 holds the ten most recently used urls.
     */
    private static void initMemoryCache() {
        if (sMemoryCache == null) {
            synchronized (MediaCacheUtil.class) {
                if (sMemoryCache == null) {
                    sMemoryCache = new LruCache<>(10);
                }
            }
        }
    }

    @Nullable
    private static String getMemoryCached(@Nullable Object key) {
        if (key == null) return null;
        initMemoryCache();
        return sMemoryCache != null ? sMemoryCache.get(key) : null;
    }

    private static void putMemoryCached(@Nullable Object key, @Nullable String value) {
        if (key == null || value == null) return;
        initMemoryCache();
        if (sMemoryCache != null) sMemoryCache.put(key, value);
    }

    /** 获取指定清除策略的媒体缓存大小
     *
     * @param evictStrategy 清除策略
     * @return 返回指定缓存策略的媒体缓存字节数，未初始化时返回-1
     */
    public static long getCacheSizeByStrategy(int evictStrategy, String exclusivePathPrefix) {
        if (!WayneCommonInit.isPlayerInited()) {
            return -1;
        }
        return AwesomeCache.getCacheBytesOfEvictStrategy(evictStrategy, exclusivePathPrefix);
    }

    /**
     * 清除指定清除策略的媒体缓存文件
     *
     * @param evictStrategy 清除策略
     * @return 未初始化时返回-1
     */
    public static int clearCacheByStrategy(int evictStrategy, String exclusivePathPrefix) {
        if (!WayneCommonInit.isPlayerInited()) {
            return -1;
        }
        // Strategy 1, the one clearDefaultCache uses, also notifies the player manager before the
        // files are removed.
        if (evictStrategy == 1) {
            VodPlayerManager.getInstance().onClearCache();
        }
        return AwesomeCache.clearMediaCacheFilesOfEvictStrategy(evictStrategy, exclusivePathPrefix);
    }

    /**
     * 清除默认缓存目录下的媒体缓存文件
     */
    public static void clearDefaultCache() {
        clearCacheByStrategy(1, "");
    }

    /** 判断url已缓存的文件是否已完全缓存
     *
     * @return true表示已完全缓存
     */
    public static boolean isFullyCached(String url, String path) {
        if (!WayneCommonInit.isPlayerInited()) {
            return false;
        }
        // An empty path is derived from the url through getCachedPath, so callers can check using
        // the url alone.
        if (TextUtils.isEmpty(path)) {
            path = getCachedPath(url);
        }
        return AwesomeCache.isFullyCached(path, 1);
    }

    /** 获取缓存在默认缓存目录下的媒体缓存大小
     */
    public static long getCachedBytes(String url, String path) {
        if (!WayneCommonInit.isPlayerInited()) {
            // Before initialisation this returns 0, not the -1 that getCacheSizeByStrategy returns
            // in the same case.
            return 0;
        }
        if (TextUtils.isEmpty(path)) {
            path = getCachedPath(url);
        }
        return getCachedBytesOfType(path, 1);
    }

    public static long getCachedBytesOfType(String path, int cacheType) {
        if (!WayneCommonInit.isPlayerInited()) {
            return 0;
        }
        return AwesomeCache.getCachedBytes(path, cacheType);
    }

    public static long getDefaultCacheBytes() {
        if (!WayneCommonInit.isPlayerInited()) {
            return 0;
        }
        // Same query as getCacheSizeByStrategy(1, ""), except that it gives 0 instead of -1 before
        // initialisation.
        return AwesomeCache.getCacheBytesOfEvictStrategy(1, "");
    }

    /**
     * 删除指定缓存文件
     *
     * @param dataSource 缓存文件路径
     * @param cacheType  缓存类型
     */
    public static void deleteCache(String dataSource, int cacheType) {
        if (!WayneCommonInit.isPlayerInited()) {
            return;
        }
        AwesomeCache.deleteCache(dataSource, cacheType);
    }
}
