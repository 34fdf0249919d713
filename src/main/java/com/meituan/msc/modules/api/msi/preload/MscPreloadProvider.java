/*
 * Adapts the container preload interface to PreloadManager by reading preloadWebView and scene
 * from the optional extra JSON and starting a preload of the given bundle and page. The anonymous
 * callback turns the outcome into the caller's PreloadBizCallback. On success the caller gets a
 * JSON body with a success marker, appId, targetPath and the webview flag. Errors and cancellation
 * become error code 1 or 2.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.google.gson.JsonObject;
import com.meituan.msc.common.framework.ResultCallback;
import com.meituan.msc.modules.api.MscApiException;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msc.modules.preload.PreloadResultData;
import com.meituan.msi.api.preload.IContainerPreloadBizProvider;
import com.meituan.msi.api.preload.PreloadBizCallback;
import com.meituan.msi.api.preload.PreloadBizParam;
import com.meituan.msi.api.preload.PreloadBizResp;

public class MscPreloadProvider implements IContainerPreloadBizProvider {
    @Override
    public void preload(PreloadBizParam param, final PreloadBizCallback callback) {
        JsonObject extra = param.extra;
        // preloadWebView 取 extra 里
        boolean preloadWebView = extra != null && extra.get("preloadWebView") != null ? extra.get("preloadWebView").getAsBoolean() : false;
        // scene 取 extra 里
        String scene = extra != null && extra.get("scene") != null ? extra.get("scene").getAsString() : null;
        PreloadManager.getInstance().preload(param.bundleName, param.pageName, preloadWebView, null, scene, false, new ResultCallback<PreloadResultData>() {
            @Override
            public void onSuccess(PreloadResultData result) {
                PreloadBizResp resp = new PreloadBizResp();
                resp.preloadResp = new JsonObject();
                resp.preloadResp.addProperty("mscPreload", "success");
                resp.preloadResp.addProperty("appId", result.getAppId());
                resp.preloadResp.addProperty("targetPath", result.getTargetPath());
                resp.preloadResp.addProperty("preloadWebView", Boolean.valueOf(result.isPreloadWebView()));
                callback.onSuccess(resp);
            }
            @Override
            public void onError(String message, Exception e) {
                // The code defaults to 2; only an MscApiException carrying 800000500 or 800000501
                // becomes 1, so any other exception, or a null one, reports 2.
                int code = 2;
                if (e instanceof MscApiException) {
                    int mscCode = ((MscApiException) e).getCode();
                    if (mscCode == 800000500 || mscCode == 800000501) {
                        code = 1;
                    }
                }
                callback.onError(message, code);
            }
            @Override
            public void onCancel() {
                // Cancellation is reported as an error with code 1, the same code as the two
                // listed MscApiException codes.
                callback.onError("msc runtime exist, preload cancel!", 1);
            }
        });
    }
}
