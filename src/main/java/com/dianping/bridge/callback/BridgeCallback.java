/*
 * Callback contract through which bridge actions report a JSON result or an error message.
 */
package com.dianping.bridge.callback;

import org.json.JSONObject;

public interface BridgeCallback {
    void onResult(JSONObject jsonObject, String callbackId);
    void onError(String errMsg);
}
