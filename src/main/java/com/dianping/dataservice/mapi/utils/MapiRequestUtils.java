/*
 * Converts between the MAPI request and response types and the nvnetwork Request and Response used
 * by the transport. buildRequest copies a MapiRequest's URL, method, body, headers, cache policy,
 * timeout and transport options into a Request builder and tags it with the original request.
 * convertResponse turns a transport Response back into an MApiResponseImpl, parsing the result
 * through MApiResultParser. toNetworkCacheType maps each cache policy to the CacheType of the same
 * name.
 */
package com.dianping.dataservice.mapi.utils;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.MApiResponseImpl;
import com.dianping.dataservice.mapi.impl.MApiResultParser;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.cache.CacheType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapiRequestUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Request buildRequest(MapiRequest<?> mapiRequest, boolean clearYodaCache) {
        Object[] objArr = {mapiRequest, Byte.valueOf(clearYodaCache ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "214c779f69d9329d3a2f15c5e2663f04", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "214c779f69d9329d3a2f15c5e2663f04");
        }
        // Headers are flattened into a map, so a header name that repeats in the request keeps
        // only its last value.
        HashMap<String, String> headerMap = new HashMap<>();
        if (mapiRequest.headers() != null) {
            for (com.dianping.apache.http.NameValuePair httpHeader : mapiRequest.headers()) {
                headerMap.put(httpHeader.getName(), httpHeader.getValue());
            }
        }
        // Added after the copy, so it overwrites any x-mapi-yoda-clear header the request already
        // carried.
        if (clearYodaCache) {
            headerMap.put("x-mapi-yoda-clear", "true");
        }

        // The original MapiRequest becomes the tag, so it can be recovered from the transport
        // Request; the timeout is cast to int.
        Request.Builder builder = new Request.Builder()
                .tag(mapiRequest)
                .url(mapiRequest.url())
                .method(mapiRequest.method())
                .input(mapiRequest.input())
                .headers(headerMap)
                .defaultCacheType(toNetworkCacheType(mapiRequest.cachePolicy()))
                .timeout((int) mapiRequest.timeout());
        if (mapiRequest instanceof MapiRequest) {
            final MapiRequest requestExtras = (MapiRequest) mapiRequest;
            // A request that disables sampling is sent with rate 0; otherwise its own samplingRate
            // is used.
            builder.samplingRate(mapiRequest.isSamplingDisabled() ? 0 : requestExtras.samplingRate())
                    .isFailOver(requestExtras.isFailOver())
                    .isPostFailOver(requestExtras.isPostFailOver())
                    .hostnameVerifier(requestExtras.hostnameVerifier())
                    .sslSocketFactory(requestExtras.sslSocketFactory())
                    .cacheKey(requestExtras.cacheKey())
                    .catCommand(requestExtras.catCommand);
        } else {
            builder.samplingRate(mapiRequest.isSamplingDisabled() ? 0 : 100)
                    .isFailOver(true)
                    .isPostFailOver(false)
                    .hostnameVerifier(null)
                    .sslSocketFactory(null)
                    .cacheKey(null)
                    .catCommand(null);
        }
        builder.disableInterceptors(2);
        return builder.build();
    }

    public static MapiResponse convertResponse(Response response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d433ecc999caf6a113f8e4dcb44e9b45", 4611686018427387904L)) {
            return (MapiResponse) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d433ecc999caf6a113f8e4dcb44e9b45");
        }
        // Response headers go back into a name/value list; when the map is null the list is empty,
        // not null.
        List<com.dianping.apache.http.NameValuePair> headerList = new ArrayList<>();
        if (response.headers() != null) {
            for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                headerList.add(new com.dianping.apache.http.message.BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        Object message = null;
        // Only a non-null result is parsed; otherwise the response carries a null message next to
        // the raw data and error.
        if (response.result() != null) {
            message = MApiResultParser.parse(response.result());
        }
        return new MApiResponseImpl(response.statusCode(),
                message,
                headerList,
                response.rawData(),
                response.error(),
                response.isCache(),
                response.lastCacheTime());
    }

    private static CacheType toNetworkCacheType(CachePolicy cachePolicy) {
        Object[] objArr = {cachePolicy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a0389d500b7cc6ce27956e190479ed01", 4611686018427387904L)) {
            return (CacheType) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a0389d500b7cc6ce27956e190479ed01");
        }
        // Each policy maps to the CacheType with the same name; null or any other value falls
        // through to DISABLED.
        if (cachePolicy == CachePolicy.DISABLED) {
            return CacheType.DISABLED;
        }
        if (cachePolicy == CachePolicy.NORMAL) {
            return CacheType.NORMAL;
        }
        if (cachePolicy == CachePolicy.HOURLY) {
            return CacheType.HOURLY;
        }
        if (cachePolicy == CachePolicy.DAILY) {
            return CacheType.DAILY;
        }
        if (cachePolicy == CachePolicy.CRITICAL) {
            return CacheType.CRITICAL;
        }
        if (cachePolicy == CachePolicy.SERVICE) {
            return CacheType.SERVICE;
        }
        return CacheType.DISABLED;
    }
}
