/*
 * Collects statistics parameters in two places: top-level entries go into a plain map, while
 * fields added through the JSON methods accumulate in a JSONObject that build() stores in the map
 * under the "custom" key. The short-named methods only forward to putParam or putJsonField, and
 * getParams is build().
 */
package com.sankuai.mhotel.egg.service.analyse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyseParamBuilder {
    private JSONObject params;
    private Map<String, Object> json;

    public AnalyseParamBuilder() {
        json = new HashMap<>();
        params = new JSONObject();
    }

    public AnalyseParamBuilder putParam(String key, Object value) {
        // The "custom" slot belongs to the JSONObject that build() inserts, so a top-level value
        // under that key would be replaced on build.
        if ("custom".equals(key)) {
            throw new IllegalArgumentException("use method appendCustom()");
        }
        try {
            json.put(key, value);
        } catch (Exception e) {

        }
        return this;
    }

    public AnalyseParamBuilder putJsonField(String key, Object value) {
        try {
            params.put(key, value);
        } catch (Exception e) {

        }
        return this;
    }

    public Map<String, Object> build() {
        try {
            // Each call puts the same JSONObject instance again, so build() can be called
            // repeatedly and returns this builder's own map rather than a copy.
            json.put("custom", params);
        } catch (Exception e) {

        }
        return json;
    }

    public AnalyseParamBuilder put(String key, Object value) {
        return putParam(key, value);
    }

    public AnalyseParamBuilder putCustom(String key, Object value) {
        return putParam(key, value);
    }

    public AnalyseParamBuilder putJson(String key, Object value) {
        return putJsonField(key, value);
    }

    public Map<String, Object> getParams() {
        return build();
    }
}
