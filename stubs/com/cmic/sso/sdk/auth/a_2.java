// Stand-in for the China Mobile one-tap login SDK helper (com.cmic.sso.sdk.auth): no carrier gateway here, so every request answers "not supported".
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static volatile a_2 instance;
    private static boolean debug;

    private a_2() {
    }

    public static a_2 a(Context context) {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

    /**
     * Debug logging switch.
     */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /**
     * Request timeout, in milliseconds.
     */
    public void a(long timeoutMillis) {
    }

    /**
     * Network type of the current connection: {"networktype": "0"} (unknown) here.
     */
    public JSONObject b(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatortype", "0");
            result.put("networktype", "0");
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * Login (token) request.
     */
    public void a(String appId, String appKey, b_2 listener) {
        reply(listener);
    }

    /**
     * Pre-login (masked number) request.
     */
    public void b(String appId, String appKey, b_2 listener) {
        reply(listener);
    }

    private static void reply(b_2 listener) {
        if (listener == null) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("resultCode", 200010);
            response.put("desc", "当前网络环境不支持一键登录");
            response.put("resultDesc", "当前网络环境不支持一键登录");
        } catch (JSONException ignored) {
        }
        listener.a(response);
    }
}
