/*
 * Callback contract receiving a JSONObject result; implementations may throw JSONException.
 */
package com.meituan.msi.component;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject jsonObject) throws JSONException;
}
