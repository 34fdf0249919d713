package com.meituan.android.mrn.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonElement;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.network.MRNApiRetrofit;
import com.meituan.android.mrn.network.MRNApiRetrofitManager;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.android.mrn.utils.MapUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 的网络请求：request({method, baseURL, url, headers, params, data})，
 * 成功时 resolve {status, data, headers}，HTTP 出错或网络失败时 reject。
 */
@ReactModule(name = MRNRequestModule.NAME)
public class MRNRequestModule extends ReactContextBaseJavaModule {
    public static final String NAME = "MRNNetwork";

    public MRNRequestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void request(ReadableMap param, final Promise promise) {
        if (param == null || !param.hasKey("url") || TextUtils.isEmpty(param.getString("url"))) {
            promise.reject("E_PARAMS", "url is empty");
            return;
        }
        String method = param.hasKey("method") ? param.getString("method") : "GET";
        String baseUrl = param.hasKey("baseURL") ? param.getString("baseURL") : null;
        String url = param.getString("url");
        if (TextUtils.isEmpty(baseUrl)) {
            android.net.Uri uri = android.net.Uri.parse(url);
            baseUrl = uri.getScheme() + "://" + uri.getAuthority() + "/";
        }
        Map<String, String> headers = toStringMap(param, "headers");
        Map<String, Object> params = param.hasKey("params") ? ConversionUtil.toMap(param.getMap("params")) : new HashMap<String, Object>();
        Map<String, Object> data = param.hasKey("data") ? ConversionUtil.toMap(param.getMap("data")) : new HashMap<String, Object>();
        MRNInstance instance = MRNEngineUtils.getCurrentMRNInstance(getReactApplicationContext());
        String key = instance == null ? null : instance.currentBundleName;
        MRNApiRetrofit retrofit = MRNApiRetrofitManager.getRetrofit(getReactApplicationContext(), key, baseUrl);
        final boolean returnString = "string".equalsIgnoreCase(headers.get("returnFormat"));
        Callback<JsonElement> callback = new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (!response.isSuccessful()) {
                        promise.reject("HTTP_" + response.code(), "request failed, status " + response.code());
                        return;
                    }
                    JSONObject result = new JSONObject();
                    result.put("status", response.code());
                    String body = response.body() == null ? null : response.body().toString();
                    result.put("data", body == null ? JSONObject.NULL : (returnString ? body : new JSONTokener(body).nextValue()));
                    JSONObject headerJson = new JSONObject();
                    if (response.headers() != null) {
                        for (Header2 header : response.headers()) {
                            headerJson.put(header.getName(), header.getValue());
                        }
                    }
                    result.put("headers", headerJson);
                    WritableMap map = ConversionUtil.jsonToReact(result);
                    promise.resolve(map);
                } catch (Exception e) {
                    promise.reject("E_PARSE", e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                promise.reject("E_NETWORK", t);
            }
        };
        if ("POST".equalsIgnoreCase(method)) {
            Map.Entry<String, String> contentType = MapUtils.getEntryWithIgnoreCaseKey(headers, "Content-Type");
            String type = contentType == null ? "" : contentType.getValue().toLowerCase();
            if (type.contains("application/x-www-form-urlencoded")) {
                retrofit.postFormRequest(headers, url, params, data).enqueue(callback);
            } else {
                retrofit.postJsonRequest(headers, url, params, data).enqueue(callback);
            }
        } else {
            retrofit.getRequest(headers, url, params).enqueue(callback);
        }
    }

    private static Map<String, String> toStringMap(ReadableMap param, String key) {
        Map<String, String> map = new HashMap<>();
        if (param.hasKey(key) && param.getMap(key) != null) {
            for (Map.Entry<String, Object> entry : ConversionUtil.toMap(param.getMap(key)).entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
}
