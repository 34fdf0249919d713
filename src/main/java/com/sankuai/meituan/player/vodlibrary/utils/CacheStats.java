/*
 * Static access point for cache sizes. Code that can measure them registers a CacheSizeProvider
 * through setProvider, and both lookups forward the URL to the most recently set provider.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

public class CacheStats {
    private static CacheSizeProvider provider;

    private static int bufferSize = 512 * 1024;

    // 获取视频播放缓存大小
    public static long getCacheSize(String url) {
        // Until a provider is set, both lookups return -1, so callers can tell an unknown size
        // from an empty cache of 0.
        if (provider == null) return -1;
        return provider.getCacheSize(url);
    }

    // 获取视频下载文件大小
    public static long getDownloadedSize(String url) {
        if (provider == null) return -1;
        return provider.getDownloadedSize(url);
    }

    public static void setProvider(CacheSizeProvider cacheSizeProvider) {
        provider = cacheSizeProvider;
    }

    public interface CacheSizeProvider {
        long getCacheSize(String url);
        long getDownloadedSize(String requestUrl);
    }
}
