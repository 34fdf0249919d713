// Stand-in for the JS engine binding (com.dianping.jscore, not served here): chained JSONObject building.
package com.dianping.jscore.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONBuilder {
    private final JSONObject object = new JSONObject();

    /** A value JSONObject cannot hold (NaN, infinity) is left out. */
    public JSONBuilder put(String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public JSONObject toJSONObject() {
        return object;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
