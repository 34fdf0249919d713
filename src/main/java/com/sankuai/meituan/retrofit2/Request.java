package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP request as the raw call factories send it: url, method, headers and body, plus the
 * cache origin and timeout the caller asked for.
 */
public final class Request {
    private final String url;
    private final String method;
    private final List<Header2> headers;
    private final RequestBody body;
    private final CacheOrigin origin;
    private final int timeout;
    private final Object tag;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers.headers));
        this.body = builder.body;
        this.origin = builder.origin;
        this.timeout = builder.timeout;
        this.tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public List<Header2> headers() {
        return headers;
    }

    public String header(String name) {
        return Headers2.of(headers).get(name);
    }

    public RequestBody body() {
        return body;
    }

    public CacheOrigin origin() {
        return origin;
    }

    /** Milliseconds; 0 when the caller set none. */
    public int timeout() {
        return timeout;
    }

    public Object tag() {
        return tag;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + '}';
    }

    public static final class Builder {
        private String url;
        private String method;
        private Headers2.Builder headers;
        private RequestBody body;
        private CacheOrigin origin;
        private int timeout;
        private Object tag;

        public Builder() {
            this.method = "GET";
            this.headers = new Headers2.Builder();
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = new Headers2.Builder();
            this.headers.headers.addAll(request.headers);
            this.body = request.body;
            this.origin = request.origin;
            this.timeout = request.timeout;
            this.tag = request.tag;
        }

        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        public Builder post(RequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder headers(List<Header2> headers) {
            this.headers = new Headers2.Builder();
            if (headers != null) {
                this.headers.headers.addAll(headers);
            }
            return this;
        }

        public Builder header(String name, String value) {
            headers.set(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }

        public Builder origin(CacheOrigin origin) {
            this.origin = origin;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
