/*
 * Returns a bridge call's outcome as a JSON result or an error code and description.
 */
package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

import org.json.JSONObject;

public interface ProtoResultCallback {
    /**
     * 回调协议对象（用于返回成功调用结果）
     */
    void onSuccess(JSONObject result);

    /**
     * 回调错误（用于返回调用异常）
     */
    void onError(int code, String desc);
}
