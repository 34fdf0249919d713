package com.dianping.picassocontroller.bridge;

import org.json.JSONObject;

/**
 * 一次 JS 调用 Native 方法的回调句柄。
 */
public interface BridgeCallback {
    String getCallbackId();

    // 成功（data 可为 null）
    void callback(JSONObject data);

    void sendResult(JSONObject data);

    void sendError(JSONObject error);
}
