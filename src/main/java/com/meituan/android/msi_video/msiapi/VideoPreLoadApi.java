/*
 * Handles the "preVideo" call, which starts background preloads of videos when the preload flag is
 * on. For the download type it picks a per-video size, defaulting to 256 KB and shrunk so the
 * total stays within 5 MB, then starts one VideoPreloader per URL. The response is true whenever
 * the flag is on, whether or not anything started, and false when it is off.
 */
package com.meituan.android.msi_video.msiapi;

import android.content.Context;
import android.util.Log;

import com.meituan.android.msi_video.MsiVideoFlags;
import com.meituan.android.msi_video.VideoPreloadConfig;
import com.meituan.android.msi_video.VideoPreloader;
import com.meituan.android.msi_video.VideoUrlParam;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoPreLoadApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "preVideo", request = VideoPreloadParam.class, response = VideoBooleanResponse.class)
    public void videoPreLoadAndRender(VideoPreloadParam param, ApiContext apiContext) {
        Object[] objArr = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if(PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5188b81a3eea57112ebc843ae0e4167", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5188b81a3eea57112ebc843ae0e4167");
            return;
        }
        Context applicationContext = apiContext.getMsiApp().getApplicationContext();
        if(applicationContext == null) {
            apiContext.onError(500, "context is null", ApiError.fromCode(1025866));
            return;
        }
        // An empty array is rejected like a null one, so the division below never divides by zero.
        if(param == null || param.videos == null || param.videos.length == 0) {
            apiContext.onError(500, "param is error", ApiError.fromCode(1025866));
            return;
        }
        Log.d("MSIVideoApi4", "videoPreLoadAndRender: preType:" + param.preType + " cid:" + param.cid + " cacheSize:" + param.cacheSize);
        VideoBooleanResponse response = new VideoBooleanResponse();
        if(MsiVideoFlags.isPreloadEnabled()) {
                // Only preType 1 starts work; 0 or any other value starts nothing yet still
                // returns true.
                if(param.preType != VideoPreloadParam.PRE_RENDER && param.preType == VideoPreloadParam.PRE_DOWNLOAD){
                    // A cacheSize of 0 means unset and becomes 262144 bytes; negative values pass
                    // through unchanged.
                    long cacheSize = param.cacheSize == 0 ? 256*1024 : param.cacheSize;
                    int size = param.videos.length;
                    // Total preload budget is capped at 5 MB, split evenly across the videos
                    if(size * cacheSize > 5*1024*1024){
                        // Integer division. For example, 30 videos at the 262144 default total
                        // 7864320, which is over 5242880, so each gets 174762.
                        cacheSize = 5*1024*1024 / size;
                    }
                    for (String url : param.videos) {
                        // Each URL gets its own config and preloader, started right away; all of
                        // them share the request's cid.
                        VideoPreloadConfig config = new VideoPreloadConfig();
                        config.cid = param.cid;
                        VideoUrlParam urlParam = new VideoUrlParam();
                        urlParam.url = url;
                        urlParam.priority = (int) cacheSize;
                        VideoPreloader preloader = new VideoPreloader(applicationContext, config, urlParam);
                        preloader.start();
                        Log.d("MSIVideoApi4", "startPreload: preType:" + url);
                    }
                }
                response.result = true;
        }else {
            response.result = false;
        }
        apiContext.onSuccess(response);
    }
}
