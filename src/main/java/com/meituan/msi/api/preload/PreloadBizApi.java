/*
 * Handles preloadBiz by choosing a provider, forwarding the request to it and turning its callback
 * into the API context's success or error reply. When a grayscale switch is on, a built-in SDK
 * provider registered as mt_preload is tried first, and it is used only if canPreload accepts the
 * parameters. Otherwise a provider is looked up by the request's preloadContainer name. A missing
 * loader or a missing provider ends the call with error 10001.
 */
package com.meituan.msi.api.preload;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.GrayscaleManager;
import com.sankuai.meituan.serviceloader.NamedServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceLoader;

public class PreloadBizApi implements IMsiApi {

    /**
     * This field is overwritten by every call that falls back to the named lookup, so it holds
     * only the loader from the latest such call.
     */
    private NamedServiceLoader<IContainerPreloadBizProvider> providerLoader;

    @MsiApiMethod(name = "preloadBiz", request = PreloadBizParam.class, response = PreloadBizResp.class)
    public void preloadBiz(final PreloadBizParam param, final ApiContext context) {
        IContainerPreloadBizProvider provider = null;
        // 首先尝试使用SDK内的预加载SDK
        if(GrayscaleManager.isGrayscale("1245200_91814501_preloadWithSDK")) {
            NamedServiceLoader loader = ServiceLoader.loadService(PreloadSdkProvider.class, "mt_preload");
            if (loader != null) {
                PreloadSdkProvider sdkProvider = (PreloadSdkProvider) loader.load();
                if (sdkProvider != null && sdkProvider.canPreload(param)) {
                    // The source field is set, to the calling container's id, only when the SDK
                    // provider is chosen.
                    param.source = context.getContainerInfo().containerId;
                    provider = sdkProvider;
                }
            }
        }

        // 如果SDK无法处理时，使用impl实现
        if (provider == null) {
            providerLoader = ServiceLoader.loadService(IContainerPreloadBizProvider.class,
                    param.preloadContainer);
            if (providerLoader == null) {
                context.onError(param.preloadContainer + " preload provider not impl", ApiError.of(10001));
                return;
            } else {
                provider = providerLoader.load();
            }
        }

        if (provider == null) {
            context.onError(param.preloadContainer + " provider create service fail", ApiError.of(10001));
            return;
        }

        provider.preload(param, new PreloadBizCallback() {
            @Override
            public void onSuccess(PreloadBizResp resp) {
                context.onSuccess(resp);
            }

            @Override
            public void onError(String message, int code) {
                ApiError error;
                // 业务层调用了onError回调
                if (code == 1) {
                    // 如果没有设置正常的错误码，统一设置为 10002
                    error = ApiError.of(10002);
                } else {
                    // Any code other than 1 is passed as the first ApiError argument, with 20001
                    // as the second.
                    error = new ApiError(code, 20001);
                }

                context.onError(message, error);
            }
        });
    }
}
