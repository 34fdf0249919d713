package com.meituan.doraemon.api.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具
 */
public class JsonUtil {

    /**
     * 深拷贝
     */
    public static JSONObject cloneJSONObject(JSONObject json) throws JSONException {
        return json == null ? null : new JSONObject(json.toString());
    }
}
