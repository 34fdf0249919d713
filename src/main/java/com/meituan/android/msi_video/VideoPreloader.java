/*
 * Wraps a VodPreFetcher for one video url and business id, and relays its preload outcome to a
 * PreloadListener.
 */
package com.meituan.android.msi_video;

import android.content.Context;

import com.sankuai.meituan.mtvodbusiness.VodBusinessConfig;
import com.sankuai.meituan.mtvodbusiness.VodPreFetcher;
import com.sankuai.meituan.mtvodbusiness.VodVideoInfo;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;

public class VideoPreloader {
    private VodPreFetcher player;
    private PreloadListener listener;


    public VideoPreloader(Context context, VideoPreloadConfig config, VideoUrlParam videoUrlParam) {
        // A null config or url param falls back to an empty string for the missing value.
        String businessId = config != null ? config.businessId : "";
        String url = videoUrlParam != null ? videoUrlParam.url : "";
        VodVideoInfo vodVideoInfo = new VodVideoInfo("", url);
        vodVideoInfo.setPreloadSizeKB(0);
        VodBusinessConfig.ConfigBuilder configBuilder = new VodBusinessConfig.ConfigBuilder("", businessId);
        player = new VodPreFetcher(context, configBuilder.build(), vodVideoInfo);
    }

    /* 开始预加载 */
    public void start() {
        // The listener is read when a callback fires, not when start is called, so a listener set
        // later still receives results. With none set, outcomes are dropped.
        player.startPreload( new PreloadCallback(){
            @Override
            public void onSuccess(String arg) {
                if (listener != null) {
                    listener.onSuccess(arg);
                }
            }

            @Override
            public void onError(String arg, int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(arg, errorCode, msg);
                }
            }
        });
    }

    /**
     * Delegates directly to the prefetcher; the listener stays attached.
     */
    public void stop() {
        player.stopPreload();
    }

    public void setListener(PreloadListener listener) {
        if (player == null) return;
        this.listener = listener;
    }
}
