/*
 * Implements the VodPreloader contract by prefetching video into a local cache through
 * VideoPlayerParam and VideoCacheProxy. The context comes from the constructor, while preload
 * builds a parameter object for the URL and registers a listener that translates cache events into
 * PreloadCallback calls. The most recent preload's parameter and URL are kept in fields, so cancel
 * can stop only that one. getCachedSize reads the same named cache through a separate parameter
 * object, so it works even if preload was never called.
 */
package com.sankuai.meituan.mtplayer.oneplayer;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.mtplayer.video.proxy.VideoCacheProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloader;

public class OnePlayerPreload implements VodPreloader {

    /**
     * Checked by the PatchProxy guard at the top of the constructor and of each outer method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parameter of the latest preload call, and the only one cancel can stop; it stays null until
     * preload runs.
     */
    private VideoPlayerParam playerParam;
    private Context context;
    /**
     * URL of the latest preload, compared by cancel; it is not set by the constructor.
     */
    private String url;

    public OnePlayerPreload(Context context, String url) {
        // When PatchProxy reports support for this call, accessDispatch handles it and the normal
        // body below is skipped; every guarded method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, "6410f9e9b5f09a450c6389c877dd590a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, "6410f9e9b5f09a450c6389c877dd590a");
            return;
        }
        // Only the context is stored, and the url argument is ignored here.
        this.context = context;
    }

    @Override
    public void preload(String url, int preloadSize, long preloadTime, final PreloadCallback callback) {
        Object[] objArr = {url, new Integer(preloadSize), new Long(preloadTime), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd4474ce7d6b3e0bdd97563ff076c6c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd4474ce7d6b3e0bdd97563ff076c6c3");
            return;
        }
        // Each call replaces the previous parameter, so an earlier preload on this instance can no
        // longer be cancelled through it.
        playerParam = new VideoPlayerParam(url);
        // Uses the same cache name as getCachedSize, so both read and write one cache.
        playerParam.setCacheConfig(context, "MRNVideoCache");
        this.url = url;
        // The byte count is widened to long and picks the preload options by size alone.
        VideoCacheProxy.PreloadOptions preloadPriority = VideoCacheProxy.PreloadOptions.fromSize((long) preloadSize);
        playerParam.preload(new VideoCacheProxy.PreloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(String cacheKey) {

            }

            @Override
            public void onError(String cacheKey, Exception exception) {
                Object[] objArr = {cacheKey, exception};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "9df0d030eab03cc05d67ef759ba0e3b7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "9df0d030eab03cc05d67ef759ba0e3b7");
                    return;
                }
                // A null callback is allowed, and the event is then dropped.
                if (null != callback) {
                    // The library's exception is not passed on: every failure reports code -1 with
                    // the message "unknown".
                    callback.onError(cacheKey, -1, "unknown");
                }
            }

            @Override
            public void onLoaded(String cacheKey, int bufferSize, long duration) {
                Object[] objArr = {cacheKey, new Integer(bufferSize), new Long(duration)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "40435340e8c52ac5995ec3021fb018e9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "40435340e8c52ac5995ec3021fb018e9");
                } else if (null != callback) {
                    // A completed load counts as success.
                    callback.onSuccess(cacheKey);
                }
            }

            @Override
            public void onCached(String cacheKey, int percent) {
                Object[] objArr = {cacheKey, new Integer(percent)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "e51550258e2ee0627b23f599dd5cd8f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "e51550258e2ee0627b23f599dd5cd8f6");
                } else if (null != callback) {
                    // Cache progress also reports success, so a caller may get onSuccess from this
                    // event as well as from onLoaded.
                    callback.onSuccess(cacheKey);
                }
            }
        }, preloadPriority);
    }

    @Override
    public void cancel(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7de66333df89190a706fadfcd6fba790", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7de66333df89190a706fadfcd6fba790");
        } else if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            playerParam.cancelPreload();
        }
    }

    @Override
    public long getCachedSize(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b6e8635577052e15cc60d86ff1625f3", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b6e8635577052e15cc60d86ff1625f3")).longValue();
        }
        // A throwaway parameter with the same cache config lets the size be looked up by URL
        // without touching the preload state.
        VideoPlayerParam param = new VideoPlayerParam(url);
        param.setCacheConfig(context, "MRNVideoCache");
        return param.getCacheSize();
    }
}
