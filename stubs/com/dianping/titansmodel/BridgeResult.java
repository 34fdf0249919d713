// Stand-in for com.dianping.titansmodel (web container's bridge models, not served here): the result a JS bridge call answers with.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class BridgeResult {
    public int errorCode;
    public String errorMsg;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public void putProperty(String key, Object value) {
        properties.put(key, value);
    }

    public void writeToJSON(JSONObject jsonObject) {
        try {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            if (errorCode != 0) {
                jsonObject.put("errorCode", errorCode);
            }
            if (errorMsg != null) {
                jsonObject.put("errorMsg", errorMsg);
            }
        } catch (JSONException ignored) {
        }
    }

    public JSONObject writeToJSON() {
        JSONObject jsonObject = new JSONObject();
        writeToJSON(jsonObject);
        return jsonObject;
    }
}
