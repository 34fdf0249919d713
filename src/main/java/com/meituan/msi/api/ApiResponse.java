package com.meituan.msi.api;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.bean.MsiResult;
import com.meituan.msi.util.GsonHelper;

/**
 * 返回给容器的结果：{callbackId, invokeType, code, statusMsg, errno, data}，code 为 200 表示成功
 */
public final class ApiResponse<T> {

    public static final int API_SUCCESS = 200;
    public static final int API_EXCEPTION = 500;

    /**
     * 结果的回调方式
     */
    public enum CallbackType {
        /**
         * 回调给调用方（异步）
         */
        callbackValue,
        /**
         * 作为同步调用的返回值
         */
        returnValue
    }

    public final String callbackId;
    public final CallbackType invokeType;
    public final int code;
    public final String statusMsg;
    public final int errno;
    public final T data;
    /**
     * 只给容器看的数据（来自 MsiResult）
     */
    public Object innerData;

    public ApiResponse(String callbackId, CallbackType invokeType, int code, String statusMsg, int errno, T data) {
        this.callbackId = callbackId;
        this.invokeType = invokeType;
        this.code = code;
        this.statusMsg = statusMsg;
        this.errno = errno;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == API_SUCCESS;
    }

    /**
     * 成功结果；data 为 MsiResult 时取其 data，innerData 另放
     */
    public static ApiResponse<Object> positiveResponse(ApiRequest<?> request, Object data, CallbackType type) {
        if (data instanceof MsiResult) {
            MsiResult<?> result = (MsiResult<?>) data;
            ApiResponse<Object> response = new ApiResponse<>(callbackIdOf(request), type, API_SUCCESS, "success", 0, result.data);
            response.innerData = result.innerData;
            return response;
        }
        return new ApiResponse<>(callbackIdOf(request), type, API_SUCCESS, "success", 0, data);
    }

    private static String callbackIdOf(ApiRequest<?> request) {
        return request == null ? null : request.getCallbackId();
    }

    public static ApiResponse<Object> negativeResponse(ApiRequest<?> request, int code, String message, Object data, CallbackType type, IError error) {
        return new ApiResponse<>(callbackIdOf(request), type, code, message, error == null ? 0 : error.getErrorCode(), data);
    }

    public static ApiResponse<Object> negativeResponse(ApiRequest<?> request, MsiException e, CallbackType type, IError error) {
        return negativeResponse(request, API_EXCEPTION, e.getMessage(), null, type, error);
    }

    public static void notifyNegativeResult(ResultCallback callback, ApiResponse<?> response) {
        if (callback != null) {
            callback.onFail(response.toJson());
        }
    }

    public static void notifyPositiveResult(ResultCallback callback, ApiResponse<?> response) {
        if (callback != null) {
            callback.onSuccess(response.toJson());
        }
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("callbackId", callbackId);
        json.addProperty("invokeType", invokeType == null ? null : invokeType.name());
        json.addProperty("code", code);
        json.addProperty("statusMsg", statusMsg);
        if (errno != 0) {
            json.addProperty("errno", errno);
        }
        json.add("data", GsonHelper.getGson().toJsonTree(data));
        if (innerData != null) {
            json.add("innerData", GsonHelper.getGson().toJsonTree(innerData));
        }
        return json.toString();
    }
}
