package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

/**
 * Sends raw calls with an OkHttp 2 client.
 */
public final class OkHttpCallFactory implements RawCallFactoryContainer.RawCallFactory {
    private final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        return new OkHttpCall(client, request);
    }

    static com.squareup.okhttp.Request toOkRequest(Request request) {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
        for (Header2 header : request.headers()) {
            builder.addHeader(header.name(), header.value());
        }
        final RequestBody body = request.body();
        com.squareup.okhttp.RequestBody okBody = null;
        if (body != null) {
            final String contentType = body.contentType();
            okBody = new com.squareup.okhttp.RequestBody() {
                @Override
                public MediaType contentType() {
                    return contentType != null ? MediaType.parse(contentType) : null;
                }

                @Override
                public long contentLength() {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                }
            };
        } else if (HttpMethod.requiresRequestBody(request.method())) {
            okBody = com.squareup.okhttp.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method(), okBody);
        return builder.build();
    }

    static Response2 toResponse(com.squareup.okhttp.Response response) {
        List<Header2> headers = new ArrayList<>();
        com.squareup.okhttp.Headers okHeaders = response.headers();
        for (int i = 0, n = okHeaders.size(); i < n; i++) {
            headers.add(new Header2(okHeaders.name(i), okHeaders.value(i)));
        }
        final com.squareup.okhttp.ResponseBody okBody = response.body();
        ResponseBody body = okBody == null ? null : new ResponseBody() {
            private InputStream in;

            @Override
            public String contentType() {
                MediaType type = okBody.contentType();
                return type != null ? type.toString() : null;
            }

            @Override
            public long contentLength() {
                try {
                    return okBody.contentLength();
                } catch (IOException e) {
                    return -1L;
                }
            }

            @Override
            public synchronized InputStream source() {
                if (in == null) {
                    try {
                        in = okBody.byteStream();
                    } catch (IOException e) {
                        in = new java.io.ByteArrayInputStream(new byte[0]);
                    }
                }
                return in;
            }

            @Override
            public void close() {
                try {
                    okBody.close();
                } catch (IOException ignored) {
                }
            }
        };
        return new Response2.ResponseBuilder().url(response.request().urlString()).code(response.code()).reason(response.message()).headers(headers).body(body).build();
    }

    static final class OkHttpCall implements RawCall {
        private final OkHttpClient client;
        private final Request request;
        private volatile com.squareup.okhttp.Call call;

        OkHttpCall(OkHttpClient client, Request request) {
            this.client = client;
            this.request = request;
        }

        @Override
        public Response2 execute() throws IOException {
            OkHttpClient c = client;
            if (request.timeout() > 0) {
                c = client.clone();
                c.setConnectTimeout(request.timeout(), TimeUnit.MILLISECONDS);
                c.setReadTimeout(request.timeout(), TimeUnit.MILLISECONDS);
            }
            call = c.newCall(toOkRequest(request));
            return toResponse(call.execute());
        }

        @Override
        public void cancel() {
            com.squareup.okhttp.Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public Request request() {
            return request;
        }
    }
}
