/*
 * Contract for preloading video data ahead of playback. Each request carries a priority and a
 * number of bytes to fetch, and reports its result through a PreloadCallback. A key lets the
 * caller cancel a request, and getCachedSize tells how much of a URL is already stored.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;

public interface VodPreloader {

    void setPriority2(int priority);

    void cancel(String key);

    void preload(String url, int priority, long preloadSize, PreloadCallback callback);

    void preloadWithKey(String url, String key, int priority, long preloadSize, PreloadCallback callback);

    /**
     * Like preloadWithKey, but it also names the data-source type of the media being fetched.
     */
    void preloadTyped(final String url, final String key, final int priority, final long preloadSize, final PreloadCallback callback, final VodPlayerEventHandler.DataSourceOptions videoType);

    long getCachedSize(String url);

    /**
     * 后台预下载
     * */
    void preloadInBackground(String url, String key, int priority, long preloadSize, PreloadCallback callback);
}
