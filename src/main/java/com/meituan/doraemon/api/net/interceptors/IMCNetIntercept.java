package com.meituan.doraemon.api.net.interceptors;

import com.meituan.doraemon.api.net.request.IRequestCallback;
import com.meituan.doraemonpluginframework.sdk.ContainerPluginManager;
import com.meituan.doraemonpluginframework.sdk.contract.PluginContracts;

import org.json.JSONObject;

/**
 * 页面对小程序网络请求的拦截：请求前可接管（返回 true 时由拦截方通过 callback 回调结果），响应后可改写结果
 */
public interface IMCNetIntercept {
    boolean onRequestIntercept(JSONObject requestOption, IRequestCallback callback);

    JSONObject onResponseSuccess(JSONObject requestOption, JSONObject response);

    PluginContracts.ErrorInfo2 onResponseFail(JSONObject requestOption, PluginContracts.ErrorInfo2 errorInfo);

    boolean onMAPIRequestIntercept(JSONObject mapiRequestOption, IRequestCallback callback);

    JSONObject onMAPIResponseSuccess(JSONObject requestOption, JSONObject response);

    PluginContracts.ErrorInfo2 onMAPIResponseFail(JSONObject mapiRequestOption, PluginContracts.ErrorInfo2 errorInfo);

    /**
     * 交给容器插件处理的拦截
     */
    class MCNetIntercept implements IMCNetIntercept {
        private final ContainerPluginManager containerPluginManager;

        public MCNetIntercept(ContainerPluginManager containerPluginManager) {
            this.containerPluginManager = containerPluginManager;
        }

        /**
         * 插件接管请求时通过它回调结果
         */
        static class CallbackMarker implements PluginContracts.ContractMarker, IRequestCallback {
            private final IRequestCallback callback;

            CallbackMarker(IRequestCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        }

        private static PluginContracts.ErrorInfo2 toErrorInfo(PluginContracts.FailResponse failResponse) {
            return failResponse == null ? null : new PluginContracts.ErrorInfo2(failResponse.code, failResponse.message);
        }

        private static PluginContracts.FailResponse toFailResponse(PluginContracts.ErrorInfo2 errorInfo) {
            return errorInfo == null ? null : new PluginContracts.FailResponse(errorInfo.code, errorInfo.message);
        }

        @Override
        public boolean onRequestIntercept(JSONObject requestOption, IRequestCallback callback) {
            return containerPluginManager.interceptRequest(requestOption, new CallbackMarker(callback));
        }

        @Override
        public JSONObject onResponseSuccess(JSONObject requestOption, JSONObject response) {
            return containerPluginManager.handleResponseSuccess(requestOption, response);
        }

        @Override
        public PluginContracts.ErrorInfo2 onResponseFail(JSONObject requestOption, PluginContracts.ErrorInfo2 errorInfo) {
            return toErrorInfo(containerPluginManager.handleResponseFail(requestOption, toFailResponse(errorInfo)));
        }

        @Override
        public boolean onMAPIRequestIntercept(JSONObject mapiRequestOption, IRequestCallback callback) {
            return containerPluginManager.interceptMapiRequest(mapiRequestOption, new CallbackMarker(callback));
        }

        @Override
        public JSONObject onMAPIResponseSuccess(JSONObject requestOption, JSONObject response) {
            return containerPluginManager.handleMapiResponseSuccess(requestOption, response);
        }

        @Override
        public PluginContracts.ErrorInfo2 onMAPIResponseFail(JSONObject mapiRequestOption, PluginContracts.ErrorInfo2 errorInfo) {
            return toErrorInfo(containerPluginManager.handleMapiResponseFail(mapiRequestOption, toFailResponse(errorInfo)));
        }
    }
}
