/*
 * A key-value store that reads and writes CacheEntry objects by string key.
 */
package com.meituan.android.mtplayer.video.proxy.sourcestorage;

import com.meituan.android.mtplayer.video.proxy.CacheEntry;

/**
 * 描述 pojo数据存储
 */
public interface SourceStorage {
    CacheEntry getEntry(String key);

    void putEntry(String key, CacheEntry entry);
}
