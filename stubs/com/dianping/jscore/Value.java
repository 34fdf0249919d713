// Stand-in for the JS engine binding (com.dianping.jscore, not served here): a value handed between Java and JS.
package com.dianping.jscore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JS value: undefined (no-arg constructor), boolean, string, or a JSON object/array.
 */
public class Value {
    private final Object value;

    public Value() {
        this.value = null;
    }

    public Value(boolean value) {
        this.value = value;
    }

    public Value(String value) {
        this.value = value;
    }

    public Value(JSONObject value) {
        this.value = value;
    }

    public Value(JSONArray value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? "undefined" : value.toString();
    }
}
