/*
 * Sends one ahead-of-time HTTP request described by a RequestConfig and reports the outcome
 * through a RequestCallback. Unless the request is marked as preloaded, it first asks
 * RequestCacheManager for a stored response and answers from it without touching the network.
 * Otherwise it gets a Retrofit client for the config's host and copies params, body and headers
 * into fresh maps, optionally adding a tag header. It then sends a GET, or a POST encoded as
 * multipart, form or JSON according to the Content-Type header. One shared Callback turns a 200
 * reply into a string-bodied Response for onSuccess and reports every other outcome through
 * onFailed.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.net.Uri;

import com.dianping.titans.utils.LocalIdUtils;
import com.google.gson.JsonElement;
import com.meituan.android.mrn.network.MRNApiRetrofit;
import com.meituan.android.mrn.network.MRNApiRetrofitManager;
import com.meituan.android.mrn.utils.MapUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.ahead.cache.CacheItem;
import com.sankuai.mhotel.egg.service.net.ahead.cache.RequestCacheManager;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.raw.Response2;

public class AdvanceRequest {

    /**
     * isPreloaded skips the cache lookup and logPreloadTag adds a marker header. The callback
     * fires synchronously on a cache hit, an unsupported method or a POST build error, and
     * otherwise later from the enqueued call.
     */
    public static void doRequest(final RequestConfig requestConfig,
                                 final AheadRequestDelegate.RequestCallback callback,
                                 final boolean isPreloaded, final boolean logPreloadTag) {
        if (!isPreloaded) {
            //从缓存中查找是否有数据
            CacheItem item = RequestCacheManager.clearAndNotify().getCache(requestConfig, false);
            // A hit needs both an item and a non-null response; an item whose response is null
            // falls through to a network request.
            if (item != null && item.response != null) {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("CC 常驻缓存已存在，直接返回了 %s ", requestConfig.toString());
                }
                callback.onSuccess(requestConfig, item.response);
                return;
            } else {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("CC 常驻缓存没有找到 %s ", requestConfig.toString());
                }
            }
        }
        // The client is obtained under the fixed "mhotel" name for the config's host.
        MRNApiRetrofit apiRetrofit = MRNApiRetrofitManager.getRetrofit(MHotelApplication.getInstance(),
                "mhotel", requestConfig.host);
        Callback<JsonElement> cb = new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Only exactly 200 counts as success; other codes, even 204, are reported as
                // failures.
                if (response.code() == 200) {
                    // A raw response is rebuilt from the reply's headers, code, URL and message,
                    // so the parsed body can be wrapped again as plain text.
                    Response2 rawResponse = new Response2.ResponseBuilder()
                            .headers(response.headers()).code(response.code()).url(response.url())
                            .reason(response.message()).build();
                    // The JsonElement body is turned back into JSON text with toString before it
                    // is handed to the callback.
                    Response realResp = Response.success(response.body().toString(), rawResponse);
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebugFormat("doRequest: %s", requestConfig.toString());
                    }
                    callback.onSuccess(requestConfig, realResp);
                } else {
                    callback.onFailed(requestConfig, "doRequest: response code not 200");
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebug(AheadRequestManager.stackTraceToString(t));
                }
                callback.onFailed(requestConfig, "doRequest: request has exception");
            }
        };
        // The copies keep the header tag and the Content-Type removal in postRequest out of the
        // config's own maps. A null bodys becomes an empty map, but params and headers must be
        // non-null, since copying a null map throws NullPointerException.
        Map<String, Object> tempParam = new HashMap<>(requestConfig.params);
        Map<String, Object> tempBody = requestConfig.bodys != null
                ? new HashMap<>(requestConfig.bodys) : new HashMap<String, Object>();
        Map<String, String> tempHeader = new HashMap<>(requestConfig.headers);
        if (logPreloadTag) {
            tempHeader.put("advanceRequestTag", "true");
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("正式开始请求: %s", requestConfig.url);
        }
        // The method is matched by exact string equality against the RequestConfig constants.
        if (RequestConfig.METHOD_GET.equals(requestConfig.method)) {
            apiRetrofit.getRequest(tempHeader, requestConfig.url, tempParam).enqueue(cb);
        } else if (RequestConfig.METHOD_POST.equals(requestConfig.method)) {
            // Errors thrown while building the POST, such as a bad multipart uri, go to onFailed
            // instead of propagating. After enqueue, errors arrive through cb.
            try {
                postRequest(apiRetrofit, tempHeader, requestConfig.url, tempParam, tempBody, cb);
            } catch (Exception e) {
                callback.onFailed(requestConfig, "doRequest: excetion when post request");
            }
        } else {
            callback.onFailed(requestConfig, "doRequest: only support GET POST request");
        }
    }

    /**
     * The Content-Type key is found case-insensitively and its value is lowercased and
     * substring-matched, so "Multipart/Form-Data; boundary=x" still picks multipart. A missing or
     * unrecognised type falls back to JSON.
     */
    private static void postRequest(
            MRNApiRetrofit apiRetrofit, Map<String, String> headers, String url,
            Map<String, Object> params, Map<String, Object> body, Callback<JsonElement> cb
    ) throws IOException, URISyntaxException {
        Map.Entry valueType =
                MapUtils.getEntryWithIgnoreCaseKey(headers, "Content-Type");
        String type = valueType != null ? (String) valueType.getValue() : null;
        if (type != null) {
            type = type.toLowerCase();
            if (type.contains("multipart/form-data")) {
                // Only the multipart branch removes the caller's Content-Type entry, using the key
                // as originally cased.
                headers.remove(valueType.getKey());
                apiRetrofit.postMultiPartRequest(headers, url, params, buildMultipartParts(body))
                        .enqueue(cb);
            } else if (type.contains("application/x-www-form-urlencoded")) {
                apiRetrofit.postFormRequest(headers, url, params, body).enqueue(cb);
            } else {
                apiRetrofit.postJsonRequest(headers, url, params, body).enqueue(cb);
            }
        } else {
            apiRetrofit.postJsonRequest(headers, url, params, body).enqueue(cb);
        }
    }

    /**
     * Reads body.get("parts") as a list of maps holding fieldName, mimeType, fileName, and either
     * uri or value. uri wins when both are present. The parts keep list order, and a part with
     * neither key aborts with IllegalArgumentException.
     */
    private static List<MultipartBody.Part> buildMultipartParts(Map<String, Object> body)
            throws URISyntaxException {
        List<Map<String, String>> formDataParts =
                (List<Map<String, String>>) body.get("parts");
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map<String, String> data : formDataParts) {
            String name = data.get("fieldName");
            String mediaType = data.get("mimeType");
            String fileName = data.get("fileName");
            RequestBody requestBody;
            if (data.get("uri") != null) {
                String uriPath = data.get("uri");
                File file = null;
                // There are three uri forms: local ids resolved through LocalIdUtils, scheme-less
                // strings used as plain file paths, and the rest parsed as java.net.URI. The
                // File(URI) constructor accepts only file-scheme URIs and throws otherwise.
                if (LocalIdUtils.isValid(uriPath)) {
                    file = LocalIdUtils.getFile(uriPath, null);
                } else {
                    Uri uri = Uri.parse(uriPath);
                    if (uri.getScheme() == null) {
                        file = new File(uriPath);
                    } else {
                        file = new File(new URI(uriPath));
                    }
                }
                // Only the local-id branch can yield null, when LocalIdUtils cannot resolve the id
                // to a file.
                if (file == null) {
                    throw new IllegalArgumentException("Illegal uri string");
                } else {
                    requestBody = RequestBodyBuilder.build(file, mediaType);
                }
            } else if (data.get("value") != null) {
                // Literal values are sent as bytes in the platform default charset, which is UTF-8
                // on Android.
                requestBody = RequestBodyBuilder.build(data.get("value").getBytes(), mediaType);
            } else {
                throw new IllegalArgumentException("Unrecognized FormData part.");
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData(name, fileName, requestBody);
            parts.add(part);
        }
        return parts;
    }
}
