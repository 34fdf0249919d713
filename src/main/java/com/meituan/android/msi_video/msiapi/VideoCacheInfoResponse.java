/*
 * Response of getCacheVideos: one CachedVideo per requested URL, in request order. The list is
 * empty when the feature is off.
 */
package com.meituan.android.msi_video.msiapi;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class VideoCacheInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<CachedVideo> videoCacheList;

    public static class CachedVideo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        /**
         * The long that DurationUtils.parseDuration returned for url.
         */
        public long cacheSize;
    }
}
