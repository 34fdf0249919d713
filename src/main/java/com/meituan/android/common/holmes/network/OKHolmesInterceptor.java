/*
 * OkHttp interceptor that mirrors NVUtils for OkHttp responses. After proceeding with the request
 * it asks CommandManager for ids matching the URL. If any apply, it builds one Data per id with
 * the status code and either the decoded text body or the read error, then reports them
 * asynchronously. The body is inspected by buffering it in the response's own source and decoding
 * a clone, so the Response returned to the caller still has a readable body.
 */
package com.meituan.android.common.holmes.network;

import android.support.annotation.Nullable;

import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okio.GzipSource;

public class OKHolmesInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.urlString();
        Response response = chain.proceed(request);

        //检测URL是否满足条件
        Set<String> ids = CommandManager.getIdsByUrl(url);
        // On null the body is never buffered and the response passes through untouched.
        if (ids == null) {
            return response;
        }

        //解析response
        List<Data> dataList = new ArrayList<>();
        String bodyString = null;
        Throwable throwable = null;
        // Any failure while capturing the body is recorded rather than rethrown, so the caller
        // still receives the response.
        try {
            bodyString = getResponseContent(response);
        } catch (Throwable t) {
            throwable = t;
        }

        // Each id gets its own record with the same code, body and error; an empty set reports an
        // empty list.
        for (String id : ids) {
            Data data = new Data(id, "network");
            //code可能在访问出错时有意义
            data.setCode(response.code());
            if (bodyString != null) {
                data.setResponse(bodyString);
            }
            if (throwable != null) {
                data.addError(throwable);
            }

            dataList.add(data);
        }
        Reporter.reportDataAsync(dataList);
        return response;
    }

    @Nullable
    private String getResponseContent(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // -1 when the length is unknown; only 0 suppresses the text below.
        long contentLength = responseBody.contentLength();

        // OkHttp's own rule on whether this response carries a body decides here, in place of the
        // hand-written check in NVUtils.
        if (!HttpEngine.hasBody(response)) {
            return null;
        }
        boolean bodyEncoded = isBodyEncodedSupport(response.headers());
        if (!bodyEncoded) {
            return null;
        }
        okio.BufferedSource source = responseBody.source();
        // Pulls the entire body into the source's in-memory buffer without consuming it, so the
        // downstream reader still gets every byte.
        source.request(Long.MAX_VALUE);
        okio.Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                return null;
            }
        }
        // Decompression and readString consume bytes, so they work on a copy instead of the shared
        // buffer.
        okio.Buffer bufferClone = buffer.clone();

        // Without gzip the clone itself is tested and read.
        okio.Buffer testBuffer = bufferClone;
        boolean encodedEntity = "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
        okio.BufferedSource source4Judge = null;
        //gzip解压
        try {
            if (encodedEntity) {
                testBuffer = new okio.Buffer();
                // Inflates the cloned bytes; a corrupt stream throws IOException, which intercept
                // records as the error.
                source4Judge = okio.Okio.buffer(new GzipSource(bufferClone));
                source4Judge.readAll(testBuffer);
            }
        } finally {
            if (source4Judge != null) {
                source4Judge.close();
            }
        }

        boolean plainText = isPlaintext(testBuffer);
        if (!plainText) {
            return null;
        }

        String content = null;
        // Content-Length 0 yields null, while an unknown length of -1 still reads the text.
        if (contentLength != 0) {
            content = testBuffer.readString(charset);
        }

        return content;
    }

    /**
     * Returns true if {@code buffer} is likely to be UTF-8 encoded text. This implementation peeks at
     * the first 64 bytes of the buffer.
     */
    private static boolean isPlaintext(okio.Buffer buffer) {
        // Same heuristic as NVUtils.isPlaintext: up to 16 code points from the first 64 bytes,
        // rejecting non-whitespace control characters and truncated UTF-8.
        try {
            okio.Buffer prefix = new okio.Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * OkHttp's Headers.get matches names case-insensitively. The result is true when the encoding
     * is absent, identity or gzip, and false for anything else.
     */
    private boolean isBodyEncodedSupport(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return !(contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip"));
    }
}
