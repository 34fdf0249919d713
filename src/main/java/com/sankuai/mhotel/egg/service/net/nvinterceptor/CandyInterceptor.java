/*
 * Runs each outgoing request through CandyUtils, choosing the GET, POST or other-method processor
 * by HTTP method, unless its path is the single pass-through upload path. For POST, and for other
 * methods with a positive Content-Length, the body stream is read into bytes, handed to the
 * processor and replaced with a new stream over the same bytes. When the processor returns a URI,
 * the request is sent to that URI and gains every entry of extraHeaders. When it returns null, the
 * request goes on with its original URL. An IOException does not fail the stream; it becomes one
 * error response.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.candy.CandyUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

import rx.Observable;

public class CandyInterceptor implements RxInterceptor {
    // Paths that are sent on without Candy processing.
    private static final Set<String> passThroughPaths = new HashSet<>();

    static {
        passThroughPaths.add("/bizapp/app/v1/picture/common/upload");
    }

    /**
     * Held for the interceptor's lifetime and passed to every CandyUtils call.
     */
    private Context context;

    public CandyInterceptor(Context context) {
        this.context = context;
    }


    @Override
    public Observable<Response> intercept(Chain chain) {
        try {
            Request request = chain.request();
            // Passed empty to each processor; whatever entries it holds afterwards are added to
            // the rewritten request.
            Map<String, String> extraHeaders = new HashMap<>();
            HashMap<String, String> headerMap = new HashMap<>();
            String userAgent = request.headers().get("User-Agent");
            String contentType = request.headers().get("Content-Type");
            HttpUrl httpUrl = HttpUrl.parse(request.url());
            URI originUri = httpUrl.uri();
            URI candyCopyUri = originUri;
            // Only the exact URI path is compared, so the query string has no effect: the upload
            // path with any query still passes through.
            if (passThroughPaths.contains(originUri.getPath())) {
                return chain.proceed(request);
            }

            // The processors get this copy of the headers, not the request's own map; the GET
            // processor does not receive it at all.
            copyHeaders(headerMap, request);

            if ("post".equalsIgnoreCase(request.method())) {
                Buffer contentBuffer = new Buffer();
                contentBuffer.readFrom(request.input());
                byte[] contentBytes = contentBuffer.readByteArray();
                candyCopyUri = CandyUtils.candyProcessorPost(context, originUri, contentBytes, userAgent, contentType, extraHeaders, headerMap);
                // The body stream was consumed above, so the request gets a fresh one.
                request = request.newBuilder().input(new ByteArrayInputStream(contentBytes)).build();
            } else if ("get".equalsIgnoreCase(request.method())) {
                candyCopyUri = CandyUtils.candyProcessorGet(context, originUri, userAgent, contentType, extraHeaders);
            } else {
                // The body stays null when Content-Length is missing, not a number, zero or
                // negative. A non-numeric value is swallowed below, so it behaves like a missing
                // header.
                byte[] contentBytes = null;
                String lengthStr = request.headers().get("Content-Length");
                if (!TextUtils.isEmpty(lengthStr)) {
                    try {
                        long length = Long.parseLong(lengthStr);
                        if (length > 0) {
                            Buffer contentBuffer = new Buffer();
                            contentBuffer.readFrom(request.input());
                            contentBytes = contentBuffer.readByteArray();
                            request = request.newBuilder().input(new ByteArrayInputStream(contentBytes)).build();
                        }
                    } catch (NumberFormatException nfe) {

                    }
                }

                // The method name is passed along so the processor can tell apart PUT, DELETE and
                // the like, which all share this branch.
                candyCopyUri = CandyUtils.candyProcessorOther(context, originUri, contentBytes, userAgent, contentType, extraHeaders, request.method(), headerMap);
            }

            // With a null result the request still carries any body stream that was rebuilt above.
            if (candyCopyUri == null) {
                return chain.proceed(request);
            } else {
                // Round-tripping through toASCIIString percent-encodes non-ASCII characters before
                // the URL string is made. A MalformedURLException from toURL is an IOException, so
                // it lands in the catch below.
                Request.Builder builder = request.newBuilder().url(URI.create(candyCopyUri.toASCIIString()).toURL().toString());

                for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                    builder.addHeaders(entry.getKey(), entry.getValue());
                }

                return chain.proceed(builder.build());
            }
        } catch (IOException e) {
            // The error arrives as an ordinary emitted Response with status -1 rather than through
            // onError, so subscribers have to check the status code.
            return Observable.just(new Response.Builder().statusCode(-1).error(e).build());
        }
    }

    /**
     * Copies every request header entry into the given map, overwriting any key it already holds.
     */
    private void copyHeaders(Map<String, String> headerMap, Request request) {
        HashMap<String, String> header = request.headers();
        for (Map.Entry<String, String> entry : header.entrySet()) {
            headerMap.put(entry.getKey(), entry.getValue());
        }
    }
}
