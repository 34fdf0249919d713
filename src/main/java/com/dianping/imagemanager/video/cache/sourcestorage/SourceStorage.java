/*
 * Stores and looks up SourceInfo records keyed by a URL string.
 */
package com.dianping.imagemanager.video.cache.sourcestorage;

import com.dianping.imagemanager.video.cache.SourceInfo;

public interface SourceStorage {

    public SourceInfo get(final String url);

    public void put(final String url, final SourceInfo sourceInfo);

}
