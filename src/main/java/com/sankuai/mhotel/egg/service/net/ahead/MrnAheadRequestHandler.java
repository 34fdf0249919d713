/*
 * Turns a React Native ReadableMap that describes a request into a RequestConfig and runs configs
 * through RequestExecutor. toRequestConfig casts to ReadableMap and calls buildConfig. buildConfig
 * reads the method, baseURL, url, headers, data and params keys, and toStringMap flattens the
 * three nested maps into string maps. getInstance creates one process-wide instance lazily and
 * clearInstance tears it down. Unlike the retrofit-based handler, execute forwards the caller's
 * aheadRequest flag.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.net.Uri;

import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MrnAheadRequestHandler extends AheadCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile, so the unlocked null check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile MrnAheadRequestHandler sInstance;

    @Override
    public RequestConfig toRequestConfig(Object object){
        // Any object other than a ReadableMap throws ClassCastException here.
        return buildConfig((ReadableMap) object);
    }

    @Override
    public String getPlatformName() {
        return "MRN";
    }

    @Override
    public void putJson(Map json, String key, String value) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json, key, value}, this, changeQuickRedirect, false, "784115d0f93ea0e75c3c4dd52c0bfce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json, key, value}, this, changeQuickRedirect, false, "784115d0f93ea0e75c3c4dd52c0bfce2");
            return;
        }
        // Throws when value is not JSON object text, for example an array, and json is left
        // without the key.
        json.put(key, new JSONObject(value));
    }

    @Override
    public void execute(RequestConfig config, boolean aheadRequest, AheadRequestCallback callback) {
        if (PatchProxy.isSupport(new Object[]{config, new Byte(aheadRequest ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "8bb1202c9344f28102d64655c50c7615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config, new Byte(aheadRequest ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "8bb1202c9344f28102d64655c50c7615");
            return;
        }
        // The caller's aheadRequest is passed through, with false as the last flag, where
        // AbstractAheadRequestHandler passes false and true.
        RequestExecutor.execute(config, callback, aheadRequest, false);
    }

    public static MrnAheadRequestHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "375610854801fd333fd898ab2d1b088f", 4611686018427387904L)) {
            return (MrnAheadRequestHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "375610854801fd333fd898ab2d1b088f");
        }
        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (MrnAheadRequestHandler.class) {
                if (sInstance == null) {
                    sInstance = new MrnAheadRequestHandler();
                }
            }
        }
        return sInstance;
    }

    public static void clearInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3d6905beef9911fc6f315c4edf068c1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3d6905beef9911fc6f315c4edf068c1a");
            return;
        }
        synchronized (MrnAheadRequestHandler.class) {
            if (sInstance != null) {
                // The old instance is destroyed before the reference is dropped, and the next
                // getInstance call builds a fresh one.
                sInstance.destroy();
            }
            sInstance = null;
        }
    }

    public RequestConfig buildConfig(ReadableMap requestParams) {
        if (PatchProxy.isSupport(new Object[]{requestParams}, this, changeQuickRedirect, false, "c64a6dc0c095317a2a9a20076051e7a2", 4611686018427387904L)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{requestParams}, this, changeQuickRedirect, false, "c64a6dc0c095317a2a9a20076051e7a2");
        }
        // A missing method key defaults to GET; any other method, including lowercase "get" since
        // equals is case-sensitive, makes buildConfig return null.
        String method = "GET";
        if (requestParams.hasKey("method")) {
            method = requestParams.getString("method");
        }
        if ("GET".equals(method) || "POST".equals(method)) {
            String host = requestParams.getString("baseURL");
            // Only the path of url is kept, so a query string written into url is dropped; query
            // values must come from the params key.
            Uri uri = Uri.parse(requestParams.getString("url"));
            RequestConfig config = new RequestConfig();
            config.url = uri.getPath();
            // Each of these fields is null when its key is absent, and an empty map when the
            // nested map has no entries.
            config.headers = toStringMap(requestParams, "headers");
            config.bodys = toStringMap(requestParams, "data");
            config.params = toStringMap(requestParams, "params");
            config.host = host;
            config.method = method;
            config.type = "request";
            return config;
        }
        return null;
    }


    private Map<String, String> toStringMap(ReadableMap requestParams, String key) {
        if (PatchProxy.isSupport(new Object[]{requestParams, key}, this, changeQuickRedirect, false, "6d06615533a775ece28f7aa822a14e9d", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{requestParams, key}, this, changeQuickRedirect, false, "6d06615533a775ece28f7aa822a14e9d");
        }
        // Returns null rather than an empty map, so headers, bodys and params on the config may be
        // null.
        if (requestParams == null || !requestParams.hasKey(key)) {
            return null;
        }
        Map<String, String> stringMap = new HashMap<>();
        Map<String, Object> objMap = ConversionUtil.toMap(requestParams.getMap(key));
        if (objMap != null && !objMap.isEmpty()) {
            for (Map.Entry<String, Object> item : objMap.entrySet()) {
                // String.valueOf turns every value into text, so a null value becomes the string
                // "null", and nested maps or lists become their toString form.
                stringMap.put(item.getKey(), String.valueOf(item.getValue()));
            }
        }
        return stringMap;
    }
}
