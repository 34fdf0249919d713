package com.dianping.bridge.callback;

import org.json.JSONObject;

/**
 * Result of a bridge call that a WebJsHost hands back to the native caller, with the method it came from.
 */
public interface JsCallback {
    void onCallback(JSONObject jsonObject, String method);
}
