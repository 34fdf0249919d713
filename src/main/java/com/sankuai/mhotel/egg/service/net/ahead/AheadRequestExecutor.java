/*
 * Runs one pre-request described by a RequestConfig through the MCNetwork bridge and reports the
 * result to an AheadRequestDelegate.RequestCallback. Unless memoryOnly is set, it first checks the
 * resident cache in RequestCacheManager; a hit is returned at once with no network call. Otherwise
 * the config is packed into the JSON shape that MCNetwork.request takes. An IRequestCallback then
 * turns a status-200 reply into a retrofit2 Response and routes everything else to
 * callback.onFailed. Each path shown ends in onSuccess or onFailed on the caller's callback.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.net.request.IRequestCallback;
import com.meituan.doraemon.api.net.request.MCNetwork;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.egg.service.net.ahead.cache.CacheItem;
import com.sankuai.mhotel.egg.service.net.ahead.cache.RequestCacheManager;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.raw.Response2;

public class AheadRequestExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 执行请求
     *
     * @param request          请求配置
     * @param callback         请求回调
     * @param memoryOnly       为true时不查常驻缓存，直接请求
     * @param needResetExpired 为true时在header中加上预请求标识
     */
    public static void executeRequest(final RequestConfig request, final AheadRequestDelegate.RequestCallback callback, boolean memoryOnly, boolean needResetExpired) {

        if (PatchProxy.isSupport(new Object[]{request, callback, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), Byte.valueOf(needResetExpired ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a53c8d8c04a1fad1306a70ede496397d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, callback, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), Byte.valueOf(needResetExpired ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a53c8d8c04a1fad1306a70ede496397d");
            return;
        }

        //非强制请求，先查询缓存
        if (!memoryOnly) {
            // getCache is called with false as its second argument; only an item with a non-null
            // response counts as a hit, so an entry with a null response falls through to a
            // network request.
            CacheItem mcCacheItem = RequestCacheManager.clearAndNotify().getCache(request, false);
            if (mcCacheItem != null && mcCacheItem.response != null) {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("CC 常驻缓存已存在，直接返回了 %s ", request.toString());
                }
                // A cache hit is delivered on the calling thread and ends the call.
                callback.onSuccess(request, mcCacheItem.response);
                return;
            }

            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("CC 常驻缓存没有找到 %s ", request.toString());
            }
        }

        // Request JSON: url holds the path, baseURL the host, channel is fixed to mc, and headers,
        // params and body are nested objects built from the config's string maps.
        final JSONObject json = new JSONObject();
        try {
            json.put("url", request.url);
            json.put("method", request.method);
            json.put("baseURL", request.host);
            json.put("channel", "mc");

            //headers //给用于请求方加的header，扩展一下，用于标识是预请求
            Map<String, String> allHead = new HashMap<>(request.headers);
            if (needResetExpired) {
                // needResetExpired adds advanceRequestTag=true to the copied headers;
                // McAheadRequest always passes true.
                allHead.put("advanceRequestTag", "true");
            }
            JSONObject jsonHeader = new JSONObject(allHead);
            json.put("headers", jsonHeader);

            //params
            Map<String, String> params = request.params;
            JSONObject jsonParams = new JSONObject(params);
            json.put("params", jsonParams);

            //data
            JSONObject jsonData;
            // A null bodys map becomes an empty object, so the body key is always present once
            // this line is reached.
            jsonData = new JSONObject(request.bodys != null ? request.bodys : new HashMap<String, String>());
            json.put("body", jsonData);

            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("aheadRequest: json=%s", json);
            }
        } catch (JSONException e) {
            if (request != null) {
                MCLog.codeLog("MCRequestUtils", request.url + "  " + AheadRequestManager.stackTraceToString(e));
            }
            callback.onFailed(request, "Error: request json generate error: " + e.getMessage());
            return;
        }

        IRequestCallback mcCallback = new IRequestCallback() {
            @Override
            public void onSuccess(JSONObject dataJson) {
                if (PatchProxy.isSupport(new Object[]{dataJson}, this, changeQuickRedirect, false, "592182a61d791a414a0591d3ee0fd9b2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dataJson}, this, changeQuickRedirect, false, "592182a61d791a414a0591d3ee0fd9b2");
                    return;
                }
                // A null reply is treated as a failure with code -1 through this callback's own
                // onFail, so the caller sees it through onFailed.
                if (dataJson == null) {

                    if (request != null) {
                        MCLog.codeLog("MCRequestUtils", request.url + " mc ahead request success , but result is null");
                    }
                    onFail(-1, "success but result is null");
                    return;
                }

                // Only status 200 counts as success; a missing status defaults to -1 and takes the
                // failure branch, and status 500, for example, becomes code=500 in the failure
                // message.
                int statusCode = dataJson.optInt("status", -1);
                if (statusCode == 200) {
                    List<Header2> headerList = new ArrayList<>();
                    JSONObject headerJson = dataJson.optJSONObject("headers");

                    // With no headers object, the loop runs over an empty iterator and the
                    // response carries no headers.
                    Iterator<String> keys = headerJson != null ? headerJson.keys() : new ArrayList<String>().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        headerList.add(new Header2(key, headerJson.optString(key)));
                    }
                    // The raw response holds only the headers, the status code and request.url,
                    // which the shown buildConfig methods set to the path alone.
                    Response2 rawResponse = new Response2.ResponseBuilder()
                            .headers(headerList)
                            .code(statusCode)
                            .url(request.url)
                            .build();
                    // The body is the data field as a string: optString gives the JSON text of an
                    // object value, and an empty string when data is absent.
                    Response response = Response.success(
                            dataJson.optString("data"),
                            rawResponse
                    );

                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebugFormat("aheadRequest doRequest success %s", request.toString());
                    }
                    callback.onSuccess(request, response);
                } else {

                    if (request != null) {
                        MCLog.codeLog("MCRequestUtils", request.url + " mc ahead request failed , httpcode:" + statusCode);
                    }
                    onFail(statusCode, "aheadRequest doRequest: " + "response code not 200");
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "56589c134fdcf0150da59e4e6bcef725", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "56589c134fdcf0150da59e4e6bcef725");
                    return;
                }
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("aheadRequest Failed code=%d, msg=%s", code, message);
                }
                // The failure text joins code and message; code 404 from the branch above gives
                // "doRequest: code=404 request has exception: aheadRequest doRequest: response
                // code not 200".
                callback.onFailed(request, "doRequest: " + "code=" + code + " " + "request has exception: " + message);
            }
        };
        MCNetwork.getInstance().request(json, mcCallback);
    }
}
