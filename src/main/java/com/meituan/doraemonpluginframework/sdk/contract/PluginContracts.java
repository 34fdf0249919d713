/*
 * Declares the request and response hooks a container plugin may implement, together with the
 * small value types they return. Both response processors use FailResponse for rewritten errors,
 * Validator and Filter2 report whether a request was intercepted, and RequestProcessor.process
 * returns an ErrorInfo2. The context interfaces only retype ContainerParams, so one params object
 * can serve as several contexts.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

import com.meituan.robust.ChangeQuickRedirect;

import com.meituan.doraemonpluginframework.sdk.bean.ContainerResponseFailParams;
import com.meituan.doraemonpluginframework.sdk.bean.ContainerResponseSuccessParams;

import org.json.JSONObject;

public class PluginContracts {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same shape as FailResponse, a code and a message, but returned from
     * RequestProcessor.process; the fields are public and mutable.
     */
    public static class ErrorInfo2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int code;
        public String message;

        public ErrorInfo2(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * 插件改写后的失败响应：错误码与信息
     */
    public static class FailResponse {
        public int code;
        public String message;

        public FailResponse(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    // ===== 标记型 =====
    public interface ContractMarker {}

    // ===== 请求/响应契约 =====
    public interface RequestContext extends ContainerParams {}
    /**
     * ResultContext is what the two intercept hooks receive; like the other contexts, it adds no
     * members.
     */
    public interface ResultContext extends ContainerParams {}
    public interface ResponseContext extends ContainerParams {}

    public interface RequestProcessor extends ContainerPlugin {
        ErrorInfo2 process(RequestContext requestContext);
        JSONObject buildJson(ResponseContext responseContext);
    }

    /**
     * 处理普通请求的响应
     */
    public interface ResponseProcessor extends ContainerPlugin {
        JSONObject onResponseSuccess(ResponseContext responseContext);

        FailResponse onResponseFail(RequestContext requestContext);
    }

    /**
     * 拦截 mapi 请求，返回 true 表示已拦截
     */
    public interface Validator extends ContainerPlugin {
        boolean onMAPIRequestIntercept(ResultContext resultContext);
    }

    /**
     * 拦截普通请求，返回 true 表示已拦截
     */
    public interface Filter2 extends ContainerPlugin {
        boolean onRequestIntercept(ResultContext resultContext);
    }

    /**
     * 处理 mapi 请求的响应
     */
    public interface MapiResponseProcessor extends ContainerPlugin {
        /**
         * Unlike ResponseProcessor, the MAPI hooks take the concrete bean classes rather than
         * context interfaces.
         */
        JSONObject onMAPIResponseSuccess(ContainerResponseSuccessParams params);

        FailResponse onMAPIResponseFail(ContainerResponseFailParams params);
    }
}
