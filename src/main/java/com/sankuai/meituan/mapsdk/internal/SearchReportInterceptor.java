/*
 * Passes each request down the starship interceptor chain, then reports traffic and business
 * status for the search API and hands back a response whose body has been read fully into memory.
 * After the chain returns, estimated request and response sizes are sent through reportFlow, and
 * the API path and "key" query parameter through reportSearchEvent. The body is un-gzipped if
 * needed, decoded to a string and parsed as JSON. A JSON "status" of 200 returns a replayable
 * buffered body, any other status is reported and thrown as ResponseException, and text that is
 * not JSON is reported with code 1810 and still returned buffered.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.net.Uri;
import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.Interceptor2;
import com.sankuai.meituan.mapfoundation.starship.Request2;
import com.sankuai.meituan.mapfoundation.starship.Response2;
import com.sankuai.meituan.mapfoundation.starship.ResponseBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all per-call data in local variables; besides the patch hook, its only field is the shared
 * instance.
 */
public class SearchReportInterceptor implements Interceptor2 {

   /**
    * Hook read at the top of most methods: when PatchProxy.isSupport accepts it, the method's
    * result comes from PatchProxy.accessDispatch and the rest of its body is skipped.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and assigned at most once, under the class lock.
     */
    private static SearchReportInterceptor instance;

    /**
     * The first null check skips locking once the instance exists; the second check inside the
     * lock keeps two threads racing on the first call from each creating an object.
     */
    public static SearchReportInterceptor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "eebb3d6012c4fe7ebac82e740c3c7241", 4611686018427387904L)) {
            return (SearchReportInterceptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "eebb3d6012c4fe7ebac82e740c3c7241");
        }
        if (instance == null) {
            synchronized (SearchReportInterceptor.class) {
                if (instance == null) {
                    instance = new SearchReportInterceptor();
                }
            }
        }
        return instance;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6167fd249b67f7f76183e54f246f9c3d", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6167fd249b67f7f76183e54f246f9c3d");
        }
        final Request2 request = chain.request();
        Response2 response = chain.proceed(request);

        Uri url = Uri.parse(request.url());
        // Every "/v1/" in the path is removed, so "/v1/place/text" becomes "place/text".
        final String api = url.getPath().replace("/v1/", "");
        // Null when the URL has no "key" parameter; it is passed through to the reports unchanged.
        final String key = url.getQueryParameter("key");

        final long requestSize = getRequestSize(request);
        final long responseSize = getResponseSize(response);
        // The flow report carries the HTTP code, not the JSON status, and is sent even when the
        // body later fails to parse.
        reportFlow(api, response.code(), requestSize, responseSize);
        reportSearchEvent(api, key);

        // Returns either the original response or a wrapper whose body stream inflates gzip data.
        final Response2 decoded = decodeGzipResponse(response);

        // UTF-8 is used unless the Content-Type names a charset, e.g. "application/json;
        // charset=GBK" selects GBK.
        Charset charset = StandardCharsets.UTF_8;
        final String contentType = decoded.body().contentType();
        if (contentType != null) {
            MediaType mediaType = MediaType.parse(contentType);
            if (mediaType != null && mediaType.charset() != null) {
                charset = mediaType.charset();
            }
        }
        final InputStream bodyStream = decoded.body().byteStream();
        final String bodyString;
        try {
            // The whole stream is copied into an okio Buffer and decoded at once, so the body is
            // fully consumed here.
            bodyString = new Buffer()
                    .readFrom(bodyStream)
                    .clone()
                    .readString(charset);
        } finally {
            // Runs even if reading or decoding throws, so the source stream and body are released
            // either way.
            bodyStream.close();
            decoded.body().close();
        }
        // Effectively final copy so the anonymous body classes below can capture the chosen
        // charset.
        final Charset bodyCharset = charset;

        try {
            JSONObject body = new JSONObject(bodyString);
            // A missing or non-numeric "status" yields -1, which is not 200 and so leads to
            // ResponseException, with an empty message when "msg" is absent too.
            final int status = body.optInt("status", -1);
            final String msg = body.optString("msg", "");
            // Reported before the branch, so successful and failed statuses are both recorded.
            reportBizStatus(api, key, status);
            if (status == 200) {
                // The original body was consumed and closed above, so the returned response keeps
                // decoded's other fields but gets a new body that serves the same text again.
                return new ResponseBuilder(decoded)
                        .body(new Response2.ResponseBody2() {

                            public static ChangeQuickRedirect changeQuickRedirect;
                            // The body text is re-encoded here with the same charset it was
                            // decoded with.
                            public Buffer buffer = new Buffer().writeString(bodyString, bodyCharset);

                            @Override
                            public String contentType() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0d89c86128def104b9ec875d598c1a8", 4611686018427387904L)) {
                                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0d89c86128def104b9ec875d598c1a8");
                                }
                                // Only the content-type string is read from the body that was
                                // already closed.
                                return decoded.body().contentType();
                            }

                            @Override
                            public long contentLength() {
                                // Length is left unknown (-1) even though the buffer holds the
                                // full text.
                                return -1L;
                            }

                            @Override
                            public InputStream byteStream() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1462d4f0ff4b16d5a4f57265987bdac6", 4611686018427387904L)) {
                                    return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1462d4f0ff4b16d5a4f57265987bdac6");
                                }
                                // Reading the Buffer's input stream removes bytes from it, so this
                                // body's content can be read through only once.
                                return buffer.inputStream();
                            }

                            @Override
                            public void close() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94a947aa4236dcf1d112d30d5f9da5ab", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94a947aa4236dcf1d112d30d5f9da5ab");
                                    return;
                                }
                                buffer.close();
                            }
                        })
                        .build();
            } else {
                // Thrown inside the try but not caught by the JSONException handler, so it leaves
                // intercept.
                throw new ResponseException(status, msg);
            }

        } catch (JSONException e) {
            // 1810: the response body is not valid JSON
            reportBizStatus(api, key, 1810);
            e.printStackTrace();
        }
        // Reached only after a JSON parse failure; the unparsed text is returned with the original
        // content type.
        return new ResponseBuilder(decoded)
                .body(bufferedBody(contentType, new Buffer().writeString(bodyString, bodyCharset)))
                .build();
    }

    /**
     * Wraps an in-memory Buffer as a response body with a fixed content type and unknown length;
     * reading drains the buffer, and close releases it.
     */
    private static Response2.ResponseBody2 bufferedBody(final String contentType, final Buffer buffer) {
        return new Response2.ResponseBody2() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return -1L;
            }

            @Override
            public InputStream byteStream() {
                return buffer.inputStream();
            }

            @Override
            public void close() {
                buffer.close();
            }
        };
    }


    /**
     * Adds header bytes to the body's declared length; an unknown length (-1) or null body counts
     * as 0. Example: one header "Content-Type" with value "application/json" gives 12 + 16 = 28
     * bytes, and with a declared body length of 500 the result is 528.
     */
    private long getResponseSize(Response2 response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b41b03631aa264ba6bf2a1d80316ec61", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b41b03631aa264ba6bf2a1d80316ec61")).longValue();
        }
        long responseHeadersSize = getHeadersSize(response.headers());

        long responseBodySize = 0L;
        Response2.ResponseBody2 body = response.body();
        if (body != null) {
            long bodyLength = body.contentLength();
            if (bodyLength != -1) {
                responseBodySize = bodyLength;
            }
        }
        return responseHeadersSize + responseBodySize;
    }

    /**
     * Sums header bytes, the UTF-8 byte length of the full URL string and the declared body
     * length. Example: 28 header bytes, a 100-byte URL and no body give 128.
     */
    private long getRequestSize(Request2 request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "309a090e02c43f88c0a957b0d60d9947", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "309a090e02c43f88c0a957b0d60d9947")).longValue();
        }
        long requestHeadersSize = getHeadersSize(request.headers());

        long requestURLSize = request.url().getBytes(StandardCharsets.UTF_8).length;

        long requestBodySize = 0;
        Request2.RequestBody2 body = request.body();
        if (body != null) {
            long bodyLength = body.contentLength();
            if (bodyLength != -1) {
                requestBodySize = bodyLength;
            }
        }
        return requestHeadersSize + requestURLSize + requestBodySize;
    }

    private int getHeadersSize(Map<String, String> headerMaps) {
        Object[] objArr = {headerMaps};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7f872dadd3358f8b4ef39eb12871e03", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7f872dadd3358f8b4ef39eb12871e03")).intValue();
        } else if (headerMaps == null || headerMaps.size() == 0) {
            return 0;
        }
        StringBuilder headersBuilder = new StringBuilder();
        for (String key : headerMaps.keySet()) {
            headersBuilder.append(key);
            headersBuilder.append(headerMaps.get(key));
        }
        return headersBuilder
                .toString()
                .getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Only a Content-Encoding value exactly equal to "gzip" triggers the wrapper; other values
     * return the response unchanged.
     */
    private Response2 decodeGzipResponse(final Response2 response2) {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c381d8e6194f1759f0c9a22577329aa", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c381d8e6194f1759f0c9a22577329aa");
        }
        Map<String, String> headers = response2.headers();
        if ("gzip".equals(headers.get("Content-Encoding"))) {
            // Removed from the map that headers() returned, so later reads of that same map no
            // longer show the body as gzip-encoded.
            headers.remove("Content-Encoding");
            final Response2.ResponseBody2 body = response2.body();
            final Response2.ResponseBody2 gzipBody = new Response2.ResponseBody2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String contentType() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c22830d816803813d4dcab6ccfd755ef", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c22830d816803813d4dcab6ccfd755ef");
                    }
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ed5e703714a8ad4e39f0b4fc57bd7c5", 4611686018427387904L)) {
                        return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ed5e703714a8ad4e39f0b4fc57bd7c5")).longValue();
                    }
                    // Returns the wrapped body's length, which is the compressed size, not the
                    // inflated one.
                    return body.contentLength();
                }

                @Override
                public InputStream byteStream() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5dafe924a18bd9c64ffb7508f8b6229", 4611686018427387904L)) {
                        return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5dafe924a18bd9c64ffb7508f8b6229");
                    }
                    try {
                        // The GZIPInputStream constructor reads the gzip header at once and may
                        // throw; in that case the body's stream is requested again and returned
                        // without inflating.
                        return new GZIPInputStream(body.byteStream());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return body.byteStream();
                    }
                }

                @Override
                public void close() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1169ab5c2c7d19c10d2078b0e2d4bb0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1169ab5c2c7d19c10d2078b0e2d4bb0");
                        return;
                    }
                    body.close();
                }
            };
            // Delegates url, code, message and headers to the original response; only body()
            // differs, returning the inflating wrapper.
            return new Response2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String url() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e3bf7fceda5a75cc8a1187a8b610534", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e3bf7fceda5a75cc8a1187a8b610534");
                    }
                    return response2.url();
                }

                @Override
                public int code() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcd4d46f9d017b7f9ee31123bdcf5199", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcd4d46f9d017b7f9ee31123bdcf5199")).intValue();
                    }
                    return response2.code();
                }

                @Override
                public String message() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1546a75f205c0bf74d2e532d28407859", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1546a75f205c0bf74d2e532d28407859");
                    }
                    return response2.message();
                }

                @Override
                public Map<String, String> headers() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ceb426cf32cabe727f20c1c19cc07034", 4611686018427387904L)) {
                        return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ceb426cf32cabe727f20c1c19cc07034");
                    }
                    return response2.headers();
                }

                @Override
                public Response2.ResponseBody2 body() {
                    return gzipBody;
                }
            };
        }
        return response2;
    }


    /**
     * Always sends both entries, and the key value may be null when the URL had no "key"
     * parameter.
     */
    private void reportSearchEvent(String api, String key) {
        Object[] objArr = {api, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "458f9a30235cf2bb09db308a0fdf185d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "458f9a30235cf2bb09db308a0fdf185d");
            return;
        }
        Map<String, Object> metricsInterval = new ArrayMap<>();
        metricsInterval.put("search_sdk_api", api);
        metricsInterval.put("search_sdk_key", key);
        SearchReporter.reportEvent(metricsInterval);
    }

    /**
     * Byte counts are sent as float metrics, so counts above 16,777,216 lose their lowest digits.
     */
    private void reportFlow(String api, int code, final long upFlow, final long downFlow) {
        Object[] objArr = {api, Integer.valueOf(code), Long.valueOf(upFlow), Long.valueOf(downFlow)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abbd970392c5751391db2b83991b780e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abbd970392c5751391db2b83991b780e");
            return;
        }
        Map<String, String> tags = new ArrayMap<>();
        tags.put("status", String.valueOf(code));
        tags.put("api", api);

        Map<String, Float> metrics = new ArrayMap<>();
        metrics.put("MMapAndroidUploadFlow", (float) upFlow);
        metrics.put("MMapAndroidDownloadFlow", (float) downFlow);

        SearchReporter.reportMetrics(tags, metrics);
    }

    /**
     * The code goes into both a string tag and a float metric. Since tags is never null here,
     * reportMetrics sends it as given without adding appID or version tags.
     */
    private void reportBizStatus(String api, String key, int code) {
        Object[] objArr = {api, key, Integer.valueOf(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e5dbf4cb197ea0c602b410b473dd522", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e5dbf4cb197ea0c602b410b473dd522");
            return;
        }
        Map<String, String> tags = new ArrayMap<>();
        tags.put("status", String.valueOf(code));
        tags.put("api", api);
        tags.put("key", key);

        Map<String, Float> metrics = new ArrayMap<>();
        metrics.put("MMapAndroidBizStatusCode", (float) code);

        SearchReporter.reportMetrics(tags, metrics);
    }

    @Override
    public String toString() {
        // Fixed label that identifies this interceptor when it is printed.
        return "MapSearch-ReportInterceptor";
    }

}
