/*
 * Declares how a container registers Mach template load and cache-read callbacks; both methods
 * take a callback marked non-null.
 */
package com.sankuai.waimai.mach.container;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.CacheCallback;
import com.sankuai.waimai.mach.manager.load.LoadCallback;

/**
 * 注册Mach一系列的回调
 * @see LoadCallback             Mach模板下载回调
 * @see CacheCallback            读取Mach缓存回调
 */
public interface MachCallbackRegistry {
    void registerLoadCallback(@NonNull LoadCallback callback);

    void registerCacheCallback(@NonNull CacheCallback callback);
}
