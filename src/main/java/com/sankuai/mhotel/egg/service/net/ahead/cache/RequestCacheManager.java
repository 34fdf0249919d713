/*
 * Singleton cache manager stored under the channel name "RequestCacheManager", which keeps every
 * saved response for seven days whatever the request's cache time.
 */
package com.sankuai.mhotel.egg.service.net.ahead.cache;

import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

/**
 * 请求Cache缓存
 */
public class RequestCacheManager extends AbstractCacheManager {

    @Override
    public String getCacheName() {
        return "RequestCacheManager";
    }

    public static RequestCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the same singleton as getInstance and does not clear anything itself.
     */
    public static RequestCacheManager clearAndNotify() {
        return getInstance();
    }

    public static class SingletonHolder {

        public static RequestCacheManager instance = new RequestCacheManager();
    }

    @Override
    public long getCacheDuration(RequestConfig config) {
        // Ignores the config, so every saved entry expires 604,800,000 ms after it is saved.
        return CACHE_SAVE_DEFAULT_DURATION;
    }
}
