/*
 * Sends an HTTP request through a call factory looked up by key and reduces the response to a mime
 * type plus a header map. executeHttp runs the request, isResponseSuccessful checks the status
 * code range, and buildWebResponseMimeAndHeader walks the response headers once to fill the
 * result. No state is kept between calls.
 */
package com.sankuai.titans.protocol.utils.proxy;

import android.text.TextUtils;

import com.meituan.android.singleton.SingletonUtils;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Header2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class HttpResponseUtil {
    /**
     * 发送http请求，并返回相关信息
     *
     * @param headers 头
     * @param url     url
     * @param method  请求方法
     * @param args    参数
     * @return Response
     * @throws Exception 抛出异常
     */
    public static Response2 executeHttp(Map<String, String> headers, String url, String method,RequestBody args) throws Exception {
        // If url or method is empty, nothing is sent and null is returned, so callers must handle
        // null.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(method)) {
            Request.Builder requestBuilder=   new Request.Builder().url(url).method(method);
            if(headers!=null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // The body is attached only for POST, matched case-insensitively; for any other method
            // args is ignored.
            if ("POST".equalsIgnoreCase(method)) {
                requestBuilder.body(args);
            }
            // Exceptions thrown by execute are not caught here and reach the caller.
            return SingletonUtils.getCallFactory("defaultokhttp").get(requestBuilder.build()).execute();
        }
        return null;
    }

    public static boolean isResponseSuccessful(Response2 response) {
        if (response == null) {
            return false;
        }
        // Only 2xx counts as success, e.g. 204 gives true and 304 gives false.
        if (response.code() < 200 || response.code() >= 300) {
            return false;
        }
        return true;
    }

    public static WebResponseMimeAndHeader buildWebResponseMimeAndHeader(Response2 response) {
        final String DEFAULT_MIME_TYPE = "text/plain";
        String mime = DEFAULT_MIME_TYPE;
        Map<String, String> headersMap = new HashMap<>();
        // The response must be non-null, since headers() is called on it without a check.
        List<Header2> headers = response.headers();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                Header2 header = headers.get(i);
                if(header==null){
                    continue;
                }
                // TODO: 可优化 大小写不敏感
                String headerField = header.getName();
                String headerValue = header.getValue();
                // 优化最接近http1.1规范的header
                if ("Access-Control-Allow-Origin".toLowerCase().equals(headerField)) {
                    headersMap.put("Access-Control-Allow-Origin", headerValue);
                } else if ("Access-Control-Allow-Methods".toLowerCase().equals(headerField)) {
                    headersMap.put("Access-Control-Allow-Methods", headerValue);
                } else if ("Access-Control-Allow-Headers".toLowerCase().equals(headerField)) {
                    headersMap.put("Access-Control-Allow-Headers", headerValue);
                } else if ("Access-Control-Allow-Credentials".toLowerCase().equals(headerField)) {
                    headersMap.put("Access-Control-Allow-Credentials", headerValue);
                } else {
                    // A repeated header name overwrites the earlier value in the map.
                    headersMap.put(headerField, headerValue);
                }

                // Parameters are cut at the first semicolon, e.g. "text/html; charset=utf-8" has
                // index 9 and gives "text/html"; a value starting with ";" has index 0 and is kept
                // whole.
                if ("Content-Type".equalsIgnoreCase(headerField) && !TextUtils.isEmpty(headerValue)) {
                    int index = headerValue.indexOf(";");
                    if (index > 0) {
                        mime = headerValue.substring(0, index);
                    } else {
                        mime = headerValue;
                    }
                }
            }
        }
        // Without a non-empty Content-Type header, mime stays "text/plain".
        WebResponseMimeAndHeader mimeAndHeader = new WebResponseMimeAndHeader();
        mimeAndHeader.setMime(mime);
        mimeAndHeader.setHeadersMap(headersMap);
        return mimeAndHeader;
    }
}
