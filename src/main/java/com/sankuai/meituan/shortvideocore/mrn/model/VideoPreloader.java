/*
 * Wraps a player-library preloader bound to one video URL. The constructor builds the VodPreloader
 * from PlayerFactory and stores the URL, and preload and cancelPreload then both act on that same
 * URL. If the preloader is null, both calls do nothing.
 */
package com.sankuai.meituan.shortvideocore.mrn.model;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.VodPreloader;

public class VideoPreloader {
    private VodPreloader preloader;
    private String url;
    public static ChangeQuickRedirect changeQuickRedirect;

    public VideoPreloader(Context context, String url, String config) {
        // When PatchProxy reports a patch for this constructor, the call goes to accessDispatch
        // and neither field is set here, so both getters return null.
        if (PatchProxy.isSupport(new Object[]{context, url, config}, this, changeQuickRedirect, false, "0ec3abdbb3bd2aab29a8abf9f62a3812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url, config}, this, changeQuickRedirect, false, "0ec3abdbb3bd2aab29a8abf9f62a3812");
            return;
        }
        // A null or empty config reaches the factory as an empty string, so the factory is never
        // given null.
        preloader = PlayerFactory.createPreload(context, TextUtils.isEmpty(config) ? "" : config);
        this.url = url;
    }

    public VodPreloader getPreloader() {
        return preloader;
    }

    public String getUrl() {
        return url;
    }


    public void preload(int threadPriority, PreloadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(threadPriority), callback}, this, changeQuickRedirect, false, "5bb8b3781801d80b74e2d7a8b8d7ffb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(threadPriority), callback}, this, changeQuickRedirect, false, "5bb8b3781801d80b74e2d7a8b8d7ffb5");
            return;
        }
        if (preloader!=null) {
            // Preloads the URL fixed at construction, and results reach the caller only through
            // the given callback.
            preloader.preload(url, threadPriority, -1L, callback);
        }
    }

    public void cancelPreload(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cdd94d55e5a81a6301e273c4361fa81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cdd94d55e5a81a6301e273c4361fa81");
            return;
        }
        if (preloader != null){
            // Cancels by the same URL that preload used, so it only affects a preload started
            // through this instance's URL.
            preloader.cancel(url);
        }
    }
}
