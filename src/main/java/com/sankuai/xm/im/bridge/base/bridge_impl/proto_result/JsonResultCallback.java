/*
 * Returns a bridge call's result as one JSON object.
 */
package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

import org.json.JSONObject;

public interface JsonResultCallback {
    /**
     * 回调协议对象（用于返回调用结果）
     */
    void onResult(JSONObject result);
}
