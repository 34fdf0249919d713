/*
 * Maps a URL to a CachedSource: putSource stores it, getSource reads it back.
 */
package com.dianping.videoview.cache.sourcestorage;

import com.dianping.videoview.cache.CachedSource;

public interface SourceStorage {
    void putSource(String url, CachedSource cachedSource);

    CachedSource getSource(String url);
}
