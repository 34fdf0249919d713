package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

/**
 * Sends raw calls with an OkHttp 3 client.
 */
public final class OkHttp3CallFactory implements RawCallFactoryContainer.RawCallFactory {
    private static volatile OkHttpClient defaultClient;
    private final OkHttpClient client;

    private OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create() {
        if (defaultClient == null) {
            synchronized (OkHttp3CallFactory.class) {
                if (defaultClient == null) {
                    defaultClient = new OkHttpClient();
                }
            }
        }
        return new OkHttp3CallFactory(defaultClient);
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        return new OkHttp3Call(client, request);
    }

    static okhttp3.Request toOkRequest(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        for (Header2 header : request.headers()) {
            builder.addHeader(header.name(), header.value());
        }
        final RequestBody body = request.body();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            final String contentType = body.contentType();
            okBody = new okhttp3.RequestBody() {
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
        } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(request.method())) {
            okBody = okhttp3.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method(), okBody);
        return builder.build();
    }

    static Response2 toResponse(final okhttp3.Response response) {
        List<Header2> headers = new ArrayList<>();
        okhttp3.Headers okHeaders = response.headers();
        for (int i = 0, n = okHeaders.size(); i < n; i++) {
            headers.add(new Header2(okHeaders.name(i), okHeaders.value(i)));
        }
        final okhttp3.ResponseBody okBody = response.body();
        ResponseBody body = okBody == null ? null : new ResponseBody() {
            private InputStream in;

            @Override
            public String contentType() {
                MediaType type = okBody.contentType();
                return type != null ? type.toString() : null;
            }

            @Override
            public long contentLength() {
                return okBody.contentLength();
            }

            @Override
            public synchronized InputStream source() {
                if (in == null) {
                    in = okBody.byteStream();
                }
                return in;
            }

            @Override
            public void close() {
                okBody.close();
            }
        };
        return new Response2.ResponseBuilder().url(response.request().url().toString()).code(response.code()).reason(response.message()).headers(headers).body(body).build();
    }

    static final class OkHttp3Call implements RawCall {
        private final OkHttpClient client;
        private final Request request;
        private volatile okhttp3.Call call;

        OkHttp3Call(OkHttpClient client, Request request) {
            this.client = client;
            this.request = request;
        }

        @Override
        public Response2 execute() throws IOException {
            OkHttpClient c = client;
            if (request.timeout() > 0) {
                c = client.newBuilder().connectTimeout(request.timeout(), TimeUnit.MILLISECONDS).readTimeout(request.timeout(), TimeUnit.MILLISECONDS).build();
            }
            call = c.newCall(toOkRequest(request));
            return toResponse(call.execute());
        }

        @Override
        public void cancel() {
            okhttp3.Call c = call;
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
