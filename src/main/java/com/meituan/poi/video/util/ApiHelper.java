/*
 * Sends blocking or background HTTP requests to the video service and returns the response body as
 * a JSONObject. getBaseUrl picks the debug or release host and, in debug, rewrites the host with a
 * tracking prefix. requestSync appends the api path and splits the URL into a base and a last
 * segment for the client cached per base. It attaches the WebView cookies for the domain and runs
 * a GET or POST. requestAsync runs requestSync on VideoExecutor and reports through
 * ResponseCallback. A null result stands for every failure: unknown method, exception, empty body,
 * non-200 status or unparsable JSON.
 */
package com.meituan.poi.video.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.JsonElement;
import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.retrofit.ApiClientCache;
import com.meituan.poi.video.retrofit.ApiRetrofitClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {

    /**
     * Written by setBaseUrl; the request path in this class builds its URL from getBaseUrl() and a
     * local variable, not from this field.
     */
    public static String baseUrl = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getBaseUrl() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ApiHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a21863a4635a245e22dfb62cbe8df2ba",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a21863a4635a245e22dfb62cbe8df2ba");
        }
        final String CUSTOM_BASE_URL = VideoExecutor.getInstance().isDebugMode() ? "https://e.beta-host.example" : "https://e.prod-host.example";
        final Uri uri = Uri.parse(CUSTOM_BASE_URL);
        if (!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(getTrackingPrefix())) {
            return uri.getScheme() + "://" + getTrackingPrefix() + "-sl-" + uri.getHost();
        } else {
            return CUSTOM_BASE_URL;
        }
    }

    public static String getDomainUrl() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ApiHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "38bb3b042a98aebb7cf4f2d4c0656da7",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "38bb3b042a98aebb7cf4f2d4c0656da7");
        }
        // Always the unprefixed host for the current mode; getCookies uses it as the cookie lookup
        // key.
        return VideoExecutor.getInstance().isDebugMode() ? "https://e.beta-host.example" : "https://e.prod-host.example";
    }

    /**
     * Runs on the calling thread and blocks until the response arrives, so it must not be called
     * on the main thread.
     */
    public static JSONObject requestSync(Context context, String method, String api, Map<String, Object> params) {
        Object[] os = {context, method, api, params};
        ChangeQuickRedirect changeQuickRedirect = ApiHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "bc4532ab8114e80c751078ebccaa5826",
                4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "bc4532ab8114e80c751078ebccaa5826");
        }
        String url = getBaseUrl();
        // No separator is inserted, so api is joined directly onto the host and is expected to
        // start with "/".
        url += api;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String baseUrl = "";
        String path = "";

        // Splits at the last slash so the client is keyed by directory. For example, ".../v1/list"
        // gives base ".../v1/" and path "list". With a trailing slash, the whole URL is the base
        // and the path is empty.
        if (url.endsWith("/")) {
            baseUrl = url;
        } else {
            final int index = url.lastIndexOf('/');
            if (index != -1) {
                baseUrl = url.substring(0, index + 1);
                path = url.substring(index + 1);
            }
        }
        // Copies the caller's params so the client never holds the caller's map; null params
        // become an empty map.
        Map<String, Object> maps = new HashMap<>();
        if (params != null) {
            maps.putAll(params);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("cookie", getCookies());
        Call<JsonElement> call = null;
        final ApiRetrofitClient client = ApiClientCache.getClient(context, baseUrl);
        Response<JsonElement> response = null;
        try {
            // The method match is exact and case-sensitive: "get" matches neither branch, so
            // response stays null and the method returns null.
            if ("GET".equals(method)) {
                call = client.getRequest(headers, path, maps);
                response = call.execute();
            } else if ("POST".equals(method)) {
                // The same map is passed in both parameter positions of postJsonRequest.
                call = client.postJsonRequest(headers, path, maps, maps);
                response = call.execute();
            }
        } catch (Exception e) {
            cancelCall(call);
        }
        // The body's toString() is taken as JSON text. A non-200 status with a body returns null
        // without a cancel; a missing or empty body cancels the call first.
        if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
            int code = response.code();
            if (code == 200) {
                try {
                    // The body must be a JSON object; an array or plain value throws JSONException
                    // and yields null.
                    return new JSONObject(response.body().toString());
                } catch (JSONException e) {
                    return null;
                }
            }
        } else {
            cancelCall(call);
        }
        return null;
    }


    /**
     * 异步请求
     */
    public static void requestAsync(final Context context, final String method, final String api, final Map<String, Object> params, final ResponseCallback callback) {
        Object[] os = {context, method, api, params, callback};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect1, true, "f811716f0984a6b471d0413d2ce81bd8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect1, true, "f811716f0984a6b471d0413d2ce81bd8");
            return;
        }
        // With no callback the request is not sent at all, since its result would have nowhere to
        // go.
        if (callback == null) {
            return;
        }
        // Both callbacks run on the executor thread, not the main thread, so UI work in them must
        // be posted.
        VideoExecutor.getInstance().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] os1 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(os1, this, changeQuickRedirect2, false, "a9f6a909a9395d9217f4ef7329667e87",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os1, this, changeQuickRedirect2, false,
                            "a9f6a909a9395d9217f4ef7329667e87");
                    return;
                }
                final JSONObject ret = requestSync(context, method, api, params);
                if (ret == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(ret);
                }
            }
        });
    }

    /**
     * onSuccess receives the parsed body; onFailure carries no detail, so callers cannot tell
     * which failure from requestSync occurred.
     */
    public interface ResponseCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure();
    }


    /**
     * Tolerates null because requestSync may reach this point before any call was created, such as
     * for an unsupported method.
     */
    private static void cancelCall(Call<JsonElement> call) {
        Object[] os = {call};
        ChangeQuickRedirect changeQuickRedirect = ApiHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "4090944b9671f605af2df63a7baae97c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "4090944b9671f605af2df63a7baae97c");
            return;
        }
        if (call != null) {
            call.cancel();
        }
    }

    private static String getTrackingPrefix() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ApiHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "2562f8012c45426eeb96193268192e3b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "2562f8012c45426eeb96193268192e3b");
        }
        // Non-empty only in debug mode; the empty release value makes getBaseUrl return the plain
        // host.
        return VideoExecutor.getInstance().isDebugMode() ? "3807-wlkoc" : "";
    }

    private static String getCookies() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ApiHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "75ccf273de29c3c7818c6a029b8c84e8",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "75ccf273de29c3c7818c6a029b8c84e8");
        }
        // Uses WebView cookies so that requests share the session stored for the domain host.
        return CookieManager.getInstance().getCookie(getDomainUrl());
    }

    public static void setBaseUrl(String baseUrl) {
        ApiHelper.baseUrl = baseUrl;
    }
}
