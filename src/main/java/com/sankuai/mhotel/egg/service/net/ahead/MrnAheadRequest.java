/*
 * Pre-request delegate for MRN pages: it turns a React Native ReadableMap that describes a fetch
 * into a RequestConfig and hands execution to AdvanceRequest. buildRequestConfig delegates to
 * buildConfig. buildConfig accepts only GET and POST, keeps just the path of url, and copies the
 * headers, data and params sub-maps as string maps through parseStringMap. The singleton is
 * created lazily, and clearInstance cancels its cache requests before dropping it. Dependency
 * values are parsed as JSON objects before being put into the params map.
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

/**
 * MRN请求
 */
public class MrnAheadRequest extends AheadRequestDelegate<ReadableMap> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile, so the double-checked creation below publishes a fully built instance.
     */
    private static volatile MrnAheadRequest instance = null;

    public static MrnAheadRequest sleepBetweenRequests() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "375610854801fd333fd898ab2d1b088f", 4611686018427387904L)) {
            return (MrnAheadRequest) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "375610854801fd333fd898ab2d1b088f");
        }
        if (instance == null) {
            synchronized (MrnAheadRequest.class) {
                if (instance == null) {
                    instance = new MrnAheadRequest();
                }
            }
        }
        return instance;
    }

    public static MrnAheadRequest getInstance() {
        return sleepBetweenRequests();
    }

    public static void clearInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3d6905beef9911fc6f315c4edf068c1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3d6905beef9911fc6f315c4edf068c1a");
            return;
        }
        // The pending cache requests are cancelled under the same lock that guards creation,
        // before the reference is dropped.
        synchronized (MrnAheadRequest.class) {
            if (instance != null) {
                instance.cancelCacheRequests();
                instance = null;
            }

        }
    }

    @Override
    public RequestConfig buildRequestConfig(ReadableMap readableMap) {
        return buildConfig(readableMap);
    }

    public RequestConfig buildConfig(ReadableMap readableMap) {
        if (PatchProxy.isSupport(new Object[]{readableMap}, this, changeQuickRedirect, false, "c64a6dc0c095317a2a9a20076051e7a2", 4611686018427387904L)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{readableMap}, this, changeQuickRedirect, false, "c64a6dc0c095317a2a9a20076051e7a2");
        }

        // method defaults to GET when the map has no method key; any other verb, including
        // lowercase "get" or PUT, returns null and no config is built.
        String method = "GET";
        if (readableMap.hasKey("method")) {
            method = readableMap.getString("method");
        }

        if (!"GET".equals(method) && !"POST".equals(method)) {
            return null;
        }

        // baseURL becomes the host unchanged; url is parsed only for its path, so "/api/list?x=1"
        // keeps "/api/list", drops the query, and params come only from the params sub-map.
        final String host = readableMap.getString("baseURL");
        final String url = readableMap.getString("url");

        Uri uri = Uri.parse(url);
        RequestConfig requestConfig = new RequestConfig();

        requestConfig.url = uri.getPath();
        requestConfig.headers = parseStringMap(readableMap, "headers");
        requestConfig.bodys = parseStringMap(readableMap, "data");
        requestConfig.params = parseStringMap(readableMap, "params");
        requestConfig.host = host;
        requestConfig.method = method;
        requestConfig.type = "request";

        return requestConfig;
    }

    /**
     * Returns null when the key is absent, so headers, bodys or params can be null in the config;
     * when present, each value goes through String.valueOf, so a null value becomes the string
     * "null".
     */
    private Map<String, String> parseStringMap(ReadableMap readableMap, String key) {
        if (PatchProxy.isSupport(new Object[]{readableMap, key}, this, changeQuickRedirect, false, "6d06615533a775ece28f7aa822a14e9d", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{readableMap, key}, this, changeQuickRedirect, false, "6d06615533a775ece28f7aa822a14e9d");
        }

        if (readableMap == null || !readableMap.hasKey(key)) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        Map<String, Object> params = ConversionUtil.toMap(readableMap.getMap(key));
        // A null or empty result from toMap still yields an empty, non-null map.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                map.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }

        return map;
    }

    @Override
    public void doRequest(final RequestConfig request, boolean memoryOnly, final RequestCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "8bb1202c9344f28102d64655c50c7615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "8bb1202c9344f28102d64655c50c7615");
            return;
        }
        // memoryOnly is forwarded as given, with false as the last argument, whereas the Retrofit
        // path passes false and true.
        AdvanceRequest.doRequest(request, callback, memoryOnly, false);
    }

    @Override
    public void setDependencyParams(Map<String, Object> params, String dependencyKey, String dependencyParam) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params, dependencyKey, dependencyParam}, this, changeQuickRedirect, false, "784115d0f93ea0e75c3c4dd52c0bfce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, dependencyKey, dependencyParam}, this, changeQuickRedirect, false, "784115d0f93ea0e75c3c4dd52c0bfce2");
            return;
        }

        // dependencyParam must be JSON object text; anything else makes the JSONObject constructor
        // throw JSONException, which propagates through the throws clause.
        params.put(dependencyKey, new JSONObject(dependencyParam));
    }

    @Override
    public String getPageType() {
        return "MRN";
    }
}
