package com.meituan.android.mrn.module.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回给 JS 的统一结果：{code: 0, data: ...} 表示成功，{code: 非0, message: ...} 表示失败。
 */
public class JsCallBackResUtil {
    public static final int CODE_SUCCESS = 0;

    public static JSONObject getSuccessResult(Object data) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("code", CODE_SUCCESS);
        result.put("data", data == null ? JSONObject.NULL : data);
        return result;
    }

    public static JSONObject getFailResult(int code, String message) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        return result;
    }
}
