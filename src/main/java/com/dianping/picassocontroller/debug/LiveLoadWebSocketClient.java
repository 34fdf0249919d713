// STAND-IN: live-load socket to a developer machine's script server; no such server here, so every request fails.
package com.dianping.picassocontroller.debug;

import org.json.JSONObject;

import rx.Observable;

/**
 * Asks the live-load server for a method's answer (e.g. "getjs" with a picassoid).
 */
public class LiveLoadWebSocketClient {

    private static final LiveLoadWebSocketClient instance = new LiveLoadWebSocketClient();

    public static LiveLoadWebSocketClient getInstance() {
        return instance;
    }

    public Observable<String> request(String method, JSONObject params) {
        return Observable.error(new IllegalStateException("live-load server not connected: " + method + " " + params));
    }
}
