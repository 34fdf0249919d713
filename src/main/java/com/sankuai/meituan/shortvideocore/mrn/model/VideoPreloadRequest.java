/*
 * Ties one video URL to a PreloadController that PreloadManager returns for a scene, so callers
 * can start a preload of a given size and later cancel it by the same URL. Both calls do nothing
 * when no controller was obtained.
 */
package com.sankuai.meituan.shortvideocore.mrn.model;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.player.vodlibrary.PreloadManager;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadController;

public class VideoPreloadRequest {

    private PreloadController preloader;
    private String url;

    public VideoPreloadRequest(Context context, String url, String scene) {
        // A null or empty scene is passed on as an empty string.
        preloader = PreloadManager.getPreloader(context, TextUtils.isEmpty(scene) ? "" : scene);
        this.url = url;
    }

    public PreloadController getPreloader() {
        return preloader;
    }

    public String getUrl() {
        return url;
    }

    /**
     * sizeKB goes straight to startPreload along with the stored url and the caller's callback.
     */
    public void preloadVideo(int sizeKB, final PreloadCallback callback) {
        if (preloader != null) {
            preloader.startPreload(
                    url,
                    sizeKB,
                    -1L,
                    callback);
        }
    }

    public void cancelPreload() {
        if (preloader != null) {
            preloader.cancelPreload(url);
        }
    }

}
