/*
 * Exposes preloadMSCBiz as an MSI API that passes the request's appId, targetPath, preloadWebView
 * flag and scene straight to PreloadManager. The result or failure goes back through the
 * ApiContext.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.meituan.msc.common.framework.ResultCallback;
import com.meituan.msc.modules.api.MscApiException;
import com.meituan.msc.modules.api.msi.ApiResultCodes;
import com.meituan.msc.modules.preload.PreloadManager;
import com.meituan.msc.modules.preload.PreloadResultData;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class PreloadApi implements IMsiApi {
    @MsiApiMethod(name = "preloadMSCBiz", request = PreloadParam.class)
    public void preloadMSCBiz(PreloadParam params, final ApiContext context) {
        PreloadManager.getInstance().preload(params.appId, params.targetPath, params.preloadWebView, null, params.scene, false, new ResultCallback<PreloadResultData>() {
            @Override
            public void onSuccess(PreloadResultData result) {
                context.onSuccess(result);
            }
            @Override
            public void onError(String message, Exception e) {
                context.onError(message, toMsiError(e));
            }
            @Override
            public void onCancel() {
                // Cancellation always reports the fixed code 800000500, whatever caused it.
                context.onError("msc runtime exist, preload cancel!", ApiError.fromCode(800000500));
            }
        });
    }

    /**
     * An MscApiException is mapped through ApiResultCodes.toApiResult. Any other exception, a null
     * one, or a mapping that returns null falls back to code 800000200, so the caller always
     * receives a non-null ApiError.
     */
    private ApiError toMsiError(Exception exception) {
        ApiError apiError = null;
        if (exception instanceof MscApiException) {
            apiError = ApiResultCodes.toApiResult((MscApiException) exception);
        }
        if (apiError == null) {
            return ApiError.withCode(800000200);
        }
        return apiError;
    }
}
