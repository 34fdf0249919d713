package com.meituan.doraemon.api.basic;

import org.json.JSONObject;

/**
 * BaseMethodManager.invoke 的结果回调
 */
public interface IMCMethodInvokeCallback {
    void success(JSONObject result);

    void fail(int errorCode, String errorMsg);
}
