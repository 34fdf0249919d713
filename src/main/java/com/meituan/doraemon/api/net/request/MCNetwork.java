package com.meituan.doraemon.api.net.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.google.gson.JsonElement;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.net.retrofit.MCApiRetrofit;
import com.meituan.doraemon.api.net.retrofit.MCApiRetrofitManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.net.interceptors.InterceptorConfig;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 小程序的网络请求：request 走 retrofit，mapi 走宿主的 MApiService。参数即 JS 传入的请求描述。
 * 结果在后台线程回调。
 */
public class MCNetwork {
    private static final String TAG = "MCNetwork";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_FORM_URLENCODE = "application/x-www-form-urlencoded";

    private static final MCNetwork INSTANCE = new MCNetwork();

    public static MCNetwork getInstance() {
        return INSTANCE;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    private static Map<String, String> toHeaders(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        if (!map.containsKey(CONTENT_TYPE) && !map.containsKey(CONTENT_TYPE.toLowerCase(Locale.getDefault()))) {
            map.put(CONTENT_TYPE, "application/json");
        }
        return map;
    }

    private static JSONObject headersToJSON(List<Header2> headers) {
        JSONObject json = new JSONObject();
        if (headers != null) {
            for (Header2 header : headers) {
                try {
                    json.put(header.getName(), header.getValue());
                } catch (JSONException ignore) {
                }
            }
        }
        return json;
    }

    /**
     * 成功回调 {status, data, headers}；返回格式为 string 时 data 为原文
     */
    public void request(final JSONObject json, @NonNull final IRequestCallback callback) {
        if (json == null) {
            callback.onFail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                performRequest(json, callback);
            }
        });
    }

    void performRequest(JSONObject json, IRequestCallback callback) {
        Context context = APIEnviroment.getInstance().getAppContext();
        String baseURL = json.optString("baseURL");
        String url = json.optString("url");
        String method = json.optString("method", "GET");
        String channel = json.optString("channel", "mc");
        JSONObject headerJson = json.optJSONObject("headers");
        String returnFormat = headerJson != null ? headerJson.optString("returnFormat") : "";
        Map<String, String> headers = toHeaders(headerJson);
        Map<String, Object> params = toMap(json.optJSONObject("params"));
        Map<String, Object> body = toMap(json.optJSONObject("body"));
        List<com.sankuai.meituan.retrofit2.Interceptor2> interceptors = new InterceptorConfig()
                .setUserIdentification(json.optBoolean("userIdentification", true))
                .setRequestSignature(json.optBoolean("requestSignature"))
                .getInterceptorList();
        Call<JsonElement> call = null;
        try {
            MCApiRetrofit retrofit = MCApiRetrofitManager.getRetrofit(context, channel, baseURL, interceptors);
            if ("POST".equalsIgnoreCase(method)) {
                String contentType = headers.containsKey(CONTENT_TYPE) ? headers.get(CONTENT_TYPE) : headers.get(CONTENT_TYPE.toLowerCase(Locale.getDefault()));
                if (contentType != null && contentType.toLowerCase(Locale.getDefault()).contains(CONTENT_TYPE_FORM_URLENCODE)) {
                    call = retrofit.postFormRequest(headers, url, params, body);
                } else {
                    call = retrofit.postJsonRequest(headers, url, params, body);
                }
            } else {
                call = retrofit.getRequest(headers, url, params);
            }
            Response<JsonElement> response = call.execute();
            if (response != null && response.body() != null) {
                String text = response.body().toString();
                JSONObject result = new JSONObject();
                result.put("status", response.code());
                result.put("data", "string".equalsIgnoreCase(returnFormat) ? text : new JSONTokener(text).nextValue());
                result.put("headers", headersToJSON(response.headers()));
                callback.onSuccess(result);
            } else {
                callback.onFail(response != null ? response.code() : 6001, ErrorCodeMsg.getMsg(6001));
            }
        } catch (Throwable e) {
            if (call != null) {
                call.cancel();
            }
            MCLog.codeLog(TAG, e);
            callback.onFail(6001, ErrorCodeMsg.getMsg(6001));
        }
    }

    /**
     * 通过宿主的 MApiService 发送 mapi 请求，成功回调 {statusCode, data}，data 取自返回对象的 data（或 datalist）字段
     */
    public void mapi(JSONObject json, @NonNull final IRequestCallback callback) {
        MApiService mApiService = APIEnviroment.getInstance().getMApiService();
        if (json == null || TextUtils.isEmpty(json.optString("url"))) {
            callback.onFail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        if (mApiService == null) {
            callback.onFail(3500, ErrorCodeMsg.getMsg(3500));
            return;
        }
        String url = json.optString("url");
        String method = json.optString("method", MapiRequest.GET);
        JSONObject params = json.optJSONObject("params");
        MapiRequest request;
        if (MapiRequest.POST.equalsIgnoreCase(method)) {
            List<String> form = new ArrayList<>();
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    form.add(key);
                    form.add(params.optString(key));
                }
            }
            request = MapiRequest.mapiPost(url, form.toArray(new String[0]));
        } else {
            StringBuilder fullUrl = new StringBuilder(url);
            if (params != null && params.length() > 0) {
                fullUrl.append(url.contains("?") ? "&" : "?");
                Iterator<String> keys = params.keys();
                boolean first = true;
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!first) {
                        fullUrl.append("&");
                    }
                    fullUrl.append(key).append("=").append(android.net.Uri.encode(params.optString(key)));
                    first = false;
                }
            }
            request = MapiRequest.mapiGet(fullUrl.toString(), CachePolicy.DISABLED);
        }
        JSONObject headers = json.optJSONObject("headers");
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.addHeader(key, headers.optString(key));
            }
        }
        mApiService.exec(request, new DataListener() {
            @Override
            public void onRequestFinish(TagHolder tagHolder, DataResponse dataResponse) {
                try {
                    JSONObject result = new JSONObject();
                    MapiResponse response = (MapiResponse) dataResponse;
                    result.put("statusCode", response.statusCode());
                    Object data = response.result();
                    String text = null;
                    if (data instanceof DPObject) {
                        text = ((DPObject) data).getString("data");
                        if (TextUtils.isEmpty(text)) {
                            text = ((DPObject) data).getString("datalist");
                        }
                    } else if (data instanceof String) {
                        text = (String) data;
                    }
                    result.put("data", TextUtils.isEmpty(text) ? new JSONObject() : new JSONTokener(text).nextValue());
                    callback.onSuccess(result);
                } catch (Throwable e) {
                    MCLog.codeLog(TAG, e);
                    callback.onFail(6001, ErrorCodeMsg.getMsg(6001));
                }
            }

            @Override
            public void onRequestFailed(TagHolder tagHolder, DataResponse dataResponse) {
                MapiResponse response = (MapiResponse) dataResponse;
                callback.onFail(response != null ? response.statusCode() : 6001, ErrorCodeMsg.getMsg(6001));
            }
        });
    }
}
