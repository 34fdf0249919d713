/*
 * Handles a JS call that reads one stored value by key and returns it to JS as an object with a
 * single value field.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.CacheLotteryTask;

import org.json.JSONObject;

public class MRNGetStorageJsHandler extends MRNBaseJsHandler {

    public static final String KEY = "mrn.getStorage";

    @Override
    public String getSignature() {
        return "iWIw0gZOW51c3wGs0JJiq26zw9kR+S4QUngHy3xJKGqi1Yw6JyykVYI89EbQ+YvT5DJVtpBv1Wws8vK/DY7uhw==";
    }

    @Override
    public void exec() {
        String key = jsBean().argsJson.optString("key");

        // A missing key argument reads as an empty string, so it lands here too.
        if (TextUtils.isEmpty(key)) {
            jsCallbackErrorMsg("empty key");
            return;
        }

        JSONObject result = new JSONObject();
        try {
            String value = CacheLotteryTask.container(key);
            // A null lookup becomes JSONObject.NULL so JS receives an explicit null field.
            if (value == null) {
                result.put("value", JSONObject.NULL);
            } else {
                result.put("value", value);
            }

        } catch (Exception e) {
        }

        jsCallback(result);
    }
}
