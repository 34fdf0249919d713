package com.dianping.eunomia;

import com.dianping.eunomia.model.models.ModuleConfigResponse;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 当前缓存的完整模块配置；增量返回只能合并到未过期的缓存上。
 */
public class CacheManager {
    public static final AtomicReference<CachedResponse> cache = new AtomicReference<>();

    public static class CachedResponse {
        public final ModuleConfigResponse response;
        // 来自内置 asset 或已超过有效期的缓存
        public final boolean expired;

        public CachedResponse(ModuleConfigResponse response, boolean expired) {
            this.response = response;
            this.expired = expired;
        }
    }
}
