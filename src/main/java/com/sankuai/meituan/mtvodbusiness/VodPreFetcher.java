/*
 * Asks a preloader to fetch part of one video or audio stream ahead of playback. The constructor
 * builds an adaptive stream item from the video info with HEVC turned off. It also creates a
 * preloader for the config's business id. startPreload sends the item's url and manifest, a byte
 * budget from the info and the mapped media type; stopPreload cancels by the same url. Both
 * methods do nothing when the preloader or the stream item is null.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.AdaptiveStreamItem;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.AdaptiveStreamParser;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodLibraryTypes;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloader;

public class VodPreFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AdaptiveStreamItem adaptiveStream;
    private VodBusinessTypes.MediaType mediaType;
    private VodPreloader preLoader;
    private VodVideoInfo videoInfo;

    /**
     * Defaults the media type to VIDEO. Java runs the delegated constructor first, so the patch
     * check here comes after the fields are already set and cannot skip that work.
     */
    public VodPreFetcher(Context context, @NonNull VodBusinessConfig vodBusinessConfig, @NonNull VodVideoInfo vodVideoInfo) {
        this(context, vodBusinessConfig, vodVideoInfo, VodBusinessTypes.MediaType.VIDEO);
        Object[] objArr = {context, vodBusinessConfig, vodVideoInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4d48821098278e56152c5e24656eb69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4d48821098278e56152c5e24656eb69");
        }
    }

    public VodPreFetcher(Context context, @NonNull VodBusinessConfig vodBusinessConfig, @NonNull VodVideoInfo vodVideoInfo, VodBusinessTypes.MediaType mediaType) {
        Object[] objArr = {context, vodBusinessConfig, vodVideoInfo, mediaType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d38849a186d414293234e3f370ebf55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d38849a186d414293234e3f370ebf55");
            return;
        }
        this.mediaType = mediaType;
        this.videoInfo = vodVideoInfo;
        String businessId = vodBusinessConfig.getBusinessId();
        // A null or empty business id is replaced with "" before it reaches the factory.
        if (TextUtils.isEmpty(businessId)) {
            businessId = "";
        }
        // The field holds whatever setHevcEnabled returns, not the item createFromVideoInfo
        // returned.
        this.adaptiveStream = AdaptiveStreamParser.createFromVideoInfo(vodVideoInfo).setHevcEnabled(false);
        this.preLoader = PlayerFactory.createPreload(context, businessId);
    }

    /**
     * Any type other than AUDIO, null included, maps to the VIDEO option.
     */
    private VodLibraryTypes.DataSourceOptions toLibraryMediaType() {
        return this.mediaType == VodBusinessTypes.MediaType.AUDIO ? VodLibraryTypes.DataSourceOptions.AUDIO : VodLibraryTypes.DataSourceOptions.VIDEO;
    }

    /**
     * A null preloader logs and returns; a null stream item returns with no log.
     */
    public void startPreload(PreloadCallback preloadCallback) {
        Object[] objArr = {preloadCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0887da0c0c6f8c634d2221463044a36c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0887da0c0c6f8c634d2221463044a36c");
        } else if (this.preLoader == null) {
            Log.i("MTVodBusinessPreFetcher", "startPreload: mPreLoader ==null");
        } else if (this.adaptiveStream != null) {
            Log.i("MTVodBusinessPreFetcher", "startPreload: start");
            // Converts KB to bytes, for example 300 KB gives 307200. An unset size is 0 and hits
            // the fallback. Very large KB values overflow int; they may wrap to a negative number
            // and fall back too.
            int preloadSize = this.videoInfo.getPreloadSizeKB() * 1024;
            // Fall back to 256 KB when no preload size is configured
            if (preloadSize <= 0) {
                preloadSize = 262144;
            }
            // Priority is pushed to the preloader only when positive; zero or negative means no
            // setPriority call.
            if (this.adaptiveStream.priority > 0) {
                this.preLoader.setPriority(this.adaptiveStream.priority);
            }
            this.preLoader.preloadTyped(this.adaptiveStream.url, this.adaptiveStream.manifestJson, preloadSize, -1L, preloadCallback, toLibraryMediaType());
        }
    }

    public void stopPreload() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6f31fb97b36837ce353f2ef5764559a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6f31fb97b36837ce353f2ef5764559a");
        } else if (this.preLoader != null && this.adaptiveStream != null) {
            Log.i("MTVodBusinessPreFetcher", "stopPreload: stop");
            // Cancels by the same url that startPreload used, so it matches that request only
            // while the stream item is unchanged.
            this.preLoader.cancel(this.adaptiveStream.url);
        }
    }
}
