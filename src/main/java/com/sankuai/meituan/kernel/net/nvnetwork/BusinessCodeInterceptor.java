/*
 * Tags each request with a cat command and strips control headers, then maps the response to a
 * status code that can also carry a business code parsed from the body. intercept picks one of two
 * paths. With monitoring enabled, the attached Request2 is enabled and given the Crawler-Filter
 * flag, and InterceptorResponseMapper only records cat extend data. Otherwise the request headers
 * decide parsing, and FlaggedResponseMapper runs processResponse. Both paths end in
 * attachCatExtend, which merges a NetLog map and any M-TraceId into the response's cat extend map.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.common.net.request.NetControllerCenterService;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLog;
import com.sankuai.meituan.retrofit2.ContentType2;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BusinessCodeInterceptor implements RxInterceptor {
    /**
     * Only the monitor intercept path writes this. The URL path keeps the type per request, and
     * only 1 allows body parsing.
     */
    private int responseType;// 1: 默认; 2: thrift; 3: html

    public BusinessCodeInterceptor() {
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        // The flag is read on every call, so a change only affects requests intercepted after it.
        if (NetControllerCenterService.getInstance().isMonitorEnabled()) {
            return interceptWithRequestInfo(chain);
        }
        return interceptByUrl(chain);
    }

    private Observable<Response> interceptByUrl(Chain chain) {
        Request request = chain.request();
        // A null request goes on with no mapper, so its response gets no business code or cat
        // extend data.
        if (request == null) {
            return chain.proceed(null);
        }
        boolean processResult = true;// 是否解析响应体中的业务码

        boolean useBrotli = NetTunnelConfig.isBrEnabled();
        String catCommand = request.catCommand();
        // Without a cat command, one is built from host plus path, e.g. host h and path /x/y give
        // "h/x/y"; a malformed or empty URL leaves none.
        if (TextUtils.isEmpty(catCommand)) {
            URL url = null;
            String requestUrl = request.url();
            if (!TextUtils.isEmpty(requestUrl)) {
                try {
                    url = new URL(requestUrl);
                } catch (MalformedURLException e) {
                }
                if (url != null) {
                    StringBuilder builder = new StringBuilder(url.getHost());
                    builder.append(url.getPath());
                    request = request.newBuilder().catCommand(builder.toString()).build();
                }
            }
        } else {
            request = request.newBuilder().catCommand(catCommand).build();
        }

        // This local shadows the field, so this path never writes the shared value.
        int responseType = 1;
        HashMap<String, String> headerMap = request.headers();
        boolean checkForbidden = false;

        if (headerMap != null) {
            String contentType = headerMap.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                // Only an exact thrift type, case ignored, gives 2; any type containing "html" in
                // any case gives 3; a missing or other type stays 1.
                if (contentType.equalsIgnoreCase("application/x-thrift")) {
                    responseType = 2;
                } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
                    responseType = 3;
                }
            }

            // remove keeps the header from being sent; the flag is true only for the value "true",
            // case ignored.
            checkForbidden = "true".equalsIgnoreCase(headerMap.remove("Crawler-Filter"));
            String value = headerMap.get("parse");
            if (!TextUtils.isEmpty(value)) {
                // Only "false" turns parsing off; any other non-empty value leaves it on.
                processResult = !value.equalsIgnoreCase("false");
            }
            // The parse header stays in the map; only Crawler-Filter is gone.
            request = request.newBuilder().headers(headerMap).build();
        }
        // Bodies are parsed only for type 1, so thrift and html responses never are; the brotli
        // setting read before sending is the one used.
        return chain.proceed(request).map(new FlaggedResponseMapper(this, request, processResult && 1 == responseType, checkForbidden, useBrotli));
    }

    /**
     * Rewrites the status code of a non-null response. A 2xx status with a null or empty body
     * first becomes NetLog.emptyResultCode(), and the parse branch then runs only if that code
     * still falls in 2xx. Example: 200 with a non-empty UTF-8 body and parsing on gives
     * NetLog.parseBusinessCode's result as both status and nt_business_code header.
     */
    public final Response processResponse(Request request, boolean processResult, boolean checkForbidden, boolean useBrotli, Response
            response) {
        // A header map must exist because the parse branch puts nt_business_code into it.
        if (response.headers() == null) {
            response = response.newBuilder().headers(new HashMap<String, String>()).build();
        }
        // A map must exist here so attachCatExtend merges into it.
        if (response.getCatExtendMap() == null) {
            response.setCatExtendMap(new HashMap<>());
        }
        byte[] result = response.result();
        int statusCode = response.statusCode();
        // Integer division picks 200–299, e.g. 204 / 100 = 2.
        if ((result == null || result.length == 0) && 2 == statusCode / 100) {
            statusCode = NetLog.emptyResultCode();
        }
        if (2 == statusCode / 100 && processResult) {
            String contentTypeStr = response.headers().get("Content-Type");
            ContentType2 contentType = null;
            if (!TextUtils.isEmpty(contentTypeStr)) {
                contentType = ContentType2.parse(contentTypeStr);
            }
            // UTF-8 is used when the content type is missing or names no charset.
            Charset contentCharset = Charset.forName("UTF-8");
            if (contentType != null && contentType.charset() != null) {
                contentCharset = contentType.charset();
            }
            String encoding = response.headers().get("Content-Encoding");
            // A br-encoded body is not parsed when brotli is on; its code comes from the status
            // through NetLog.brotliCode instead.
            if (useBrotli && encoding != null && encoding.equalsIgnoreCase("br")) {
                statusCode = NetLog.brotliCode(statusCode);
                response.headers().put("nt_business_code", String.valueOf(statusCode));
            } else {
                statusCode = NetLog.parseBusinessCode(result, contentCharset, encoding);
                response.headers().put("nt_business_code", String.valueOf(statusCode));
            }
        } else if (checkForbidden && isForbidden(response)) {
            statusCode = 8900;
        }
        // attachCatExtend reads response.statusCode() before the rebuild below, so the extend map
        // holds the original status beside the new code.
        attachCatExtend(request, response, String.valueOf(statusCode));
        response = response.newBuilder().statusCode(statusCode).build();

        return response;
    }

    /**
     * Monitor path: prepares the request and, unlike the URL path, never parses bodies or checks
     * for forbidden responses.
     */
    private Observable<Response> interceptWithRequestInfo(Chain chain) {
        Request request = chain.request();
        if (request == null) {
            return chain.proceed(null);
        }
        Observable<Response> responseObservable = null;
        // The Request2 may be absent; then only cat command and header handling happen.
        Request2 requestInfo = request.getInnerExtra("requestInfo", Request2.class);
        if (requestInfo != null) {
            requestInfo.setEnabled(true);
        }
        String catCommand = request.catCommand();
        // Without a cat command the Request2 host path is used; with neither, the request is sent
        // without one.
        if (TextUtils.isEmpty(catCommand)) {
            catCommand = "";
            if (requestInfo != null) {
                catCommand = requestInfo.getHostPath();
            }
            if (!TextUtils.isEmpty(catCommand)) {
                request = request.newBuilder().catCommand(catCommand).build();
            }
        } else {
            request = request.newBuilder().catCommand(catCommand).build();
        }

        // Every call writes 1 into the shared field.
        responseType = 1;
        boolean checkForbidden = false;
        HashMap<String, String> headerMap = request.headers();
        if (headerMap != null) {
            // The flag only goes to Request2 under "Crawler-Filter"; the response is not checked
            // here.
            checkForbidden = "true".equalsIgnoreCase(headerMap.remove("Crawler-Filter"));
            request = request.newBuilder().headers(headerMap).build();
        }
        if (requestInfo != null) {
            requestInfo.putParam("Crawler-Filter", Boolean.valueOf(checkForbidden));
        }
        responseObservable = chain.proceed(request).map(new InterceptorResponseMapper(this, request));

        return responseObservable;
    }

    /**
     * Passes a null business code; only the cat extend map of the response changes.
     */
    public final Response recordResponse(Request request, Response response) {
        attachCatExtend(request, response, null);
        return response;
    }

    /**
     * True only for a 403 whose X-Forbid-Reason header equals "." ignoring case; a null response
     * or header map gives false.
     */
    public static boolean isForbidden(Response response) {
        if (response != null && response.statusCode() == 403) {
            if (response.headers() != null && ".".equalsIgnoreCase(response.headers().get("X-Forbid-Reason"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if either side is null. The request's M-TraceId wins over the response's, empty
     * values are skipped, and NetLog entries overwrite equal keys already in the map.
     */
    private void attachCatExtend(Request request, Response response, String businessCode) {

        if (request == null || response == null) {
            return;
        }

        Map<String, String> catExtendMap = NetLog.buildCatExtendMap("shark", response.statusCode(), businessCode,
                                                    request.url());

        String mTraceHeader = null;
        if(null != request.headers()){
            mTraceHeader = request.headers().get("M-TraceId");
        }

        if(TextUtils.isEmpty(mTraceHeader) && null != response.headers()){
            mTraceHeader = response.headers().get("M-TraceId");
        }

        if (!TextUtils.isEmpty(mTraceHeader)) {
            catExtendMap.put("M-TraceId", mTraceHeader);
        }

        Map<String, String> extendMap = response.getCatExtendMap();
        if (null == extendMap) {
            response.setCatExtendMap(catExtendMap);
        } else {
            extendMap.putAll(catExtendMap);
        }
    }

}
