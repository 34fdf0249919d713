/*
 * Extends HttpRequest with a typed archive decoder, a cache strategy, a body stream, and flags for
 * cached and successful results.
 */
package com.dianping.dataservice.mapi;

import com.dianping.archive.ArchiveDecoder;
import com.dianping.dataservice.http.HttpRequest;

import java.io.InputStream;

public interface MApiResponse<T> extends HttpRequest {
    ArchiveDecoder<T> getArchive();

    StrategyConfig getCacheConfig();

    @Override
    InputStream getInputStream();

    boolean isCached();

    boolean isSuccessful();
}
