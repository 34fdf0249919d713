package com.meituan.doraemon.api.net.request;

import org.json.JSONObject;

/**
 * 网络请求的结果
 */
public interface IRequestCallback {
    void onSuccess(JSONObject data);

    void onFail(int errorCode, String errorMsg);
}
