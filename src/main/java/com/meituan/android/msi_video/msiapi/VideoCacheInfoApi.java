/*
 * Serves the "getCacheVideos" call. For each URL in the request it builds a CachedVideo whose
 * cacheSize is whatever DurationUtils.parseDuration returns for that URL string. A null context,
 * null param or null videos array yields an error; otherwise the call always succeeds.
 */
package com.meituan.android.msi_video.msiapi;

import android.content.Context;
import android.util.Log;

import com.meituan.android.msi_video.MsiVideoFlags;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.utils.DurationUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheInfoApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getCacheVideos", request = VideoCacheInfoParam.class, response = VideoCacheInfoResponse.class)
    public void getCacheVideos(VideoCacheInfoParam param, ApiContext apiContext) {
        Object[] objArr = {param, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d776ccac5c6411461b1a806dec01a48a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d776ccac5c6411461b1a806dec01a48a");
            return;
        }
        Context applicationContext = apiContext.getMsiApp().getApplicationContext();
        // Without a context no lookup is possible, so the call fails at once.
        if (applicationContext == null) {
            apiContext.onError(500, "context is null", ApiError.fromCode(1025865));
        } else if (param != null) {
            if (param.videos != null) {
                VideoCacheInfoResponse response = new VideoCacheInfoResponse();
                List<VideoCacheInfoResponse.CachedVideo> list = new ArrayList<>();
                // With the flag off or an empty array, success is still sent, carrying an empty
                // list rather than null.
                if (MsiVideoFlags.isCacheInfoEnabled() && param != null && param.videos != null && param.videos.length > 0) {
                    // Each element, duplicates included, yields exactly one entry, in input order.
                    for (String url : param.videos) {
                        VideoCacheInfoResponse.CachedVideo video = new VideoCacheInfoResponse.CachedVideo();
                        video.url = url;
                        video.cacheSize = DurationUtils.parseDuration(url);
                        list.add(video);
                        Log.d("MSIVideoApi4", "getCacheVideos: " + video.url + video.cacheSize);
                    }
                }
                response.videoCacheList = list;
                apiContext.onSuccess(response);
                return;
            }
            // A null videos array and a null param get the same message and code.
            apiContext.onError(500, "param is error", ApiError.fromCode(1025865));
        } else {
            apiContext.onError(500, "param is error", ApiError.fromCode(1025865));
        }
    }
}
