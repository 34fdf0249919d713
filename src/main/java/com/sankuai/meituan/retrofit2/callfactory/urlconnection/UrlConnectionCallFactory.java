package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends raw calls with HttpURLConnection.
 */
public final class UrlConnectionCallFactory implements RawCallFactoryContainer.RawCallFactory {
    private final int connectTimeout;
    private final int readTimeout;

    private UrlConnectionCallFactory(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory(15000, 15000);
    }

    /** Timeouts in milliseconds. */
    public static UrlConnectionCallFactory create(int connectTimeout, int readTimeout) {
        return new UrlConnectionCallFactory(connectTimeout, readTimeout);
    }

    @Override
    public RawCall get(Request request) {
        return new UrlConnectionCall(request);
    }

    final class UrlConnectionCall implements RawCall {
        private final Request request;
        private volatile HttpURLConnection connection;

        UrlConnectionCall(Request request) {
            this.request = request;
        }

        @Override
        public Response2 execute() throws IOException {
            final HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
            connection = conn;
            int timeout = request.timeout();
            conn.setConnectTimeout(timeout > 0 ? timeout : connectTimeout);
            conn.setReadTimeout(timeout > 0 ? timeout : readTimeout);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(request.method());
            for (Header2 header : request.headers()) {
                conn.addRequestProperty(header.name(), header.value());
            }
            RequestBody body = request.body();
            if (body != null) {
                conn.setDoOutput(true);
                if (body.contentType() != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", body.contentType());
                }
                long length = body.contentLength();
                if (length >= 0 && length <= Integer.MAX_VALUE) {
                    conn.setFixedLengthStreamingMode((int) length);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    body.writeTo(out);
                } finally {
                    out.close();
                }
            }
            final int code = conn.getResponseCode();
            List<Header2> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    headers.add(new Header2(entry.getKey(), value));
                }
            }
            InputStream stream;
            try {
                stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            } catch (IOException e) {
                stream = conn.getErrorStream();
            }
            final InputStream in = stream != null ? stream : new ByteArrayInputStream(new byte[0]);
            final String contentType = conn.getContentType();
            final long contentLength = conn.getContentLength();
            ResponseBody responseBody = new ResponseBody() {
                @Override
                public String contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return contentLength;
                }

                @Override
                public InputStream source() {
                    return in;
                }

                @Override
                public void close() {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                    conn.disconnect();
                }
            };
            return new Response2.ResponseBuilder().url(conn.getURL().toString()).code(code).reason(conn.getResponseMessage()).headers(headers).body(responseBody).build();
        }

        @Override
        public void cancel() {
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public Request request() {
            return request;
        }
    }
}
