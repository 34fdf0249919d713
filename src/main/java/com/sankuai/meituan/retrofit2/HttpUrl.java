package com.sankuai.meituan.retrofit2;

import java.net.URI;
import java.util.Set;

/**
 * An http or https url: parse one, read its parts, or build a changed copy.
 */
public final class HttpUrl {
    private final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** Null when the text is not an http or https url. */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = url != null ? okhttp3.HttpUrl.parse(url) : null;
        return parsed != null ? new HttpUrl(parsed) : null;
    }

    public String scheme() {
        return url.scheme();
    }

    public String host() {
        return url.host();
    }

    public int port() {
        return url.port();
    }

    public String encodedPath() {
        return url.encodedPath();
    }

    public String query() {
        return url.query();
    }

    public String queryParameter(String name) {
        return url.queryParameter(name);
    }

    public Set<String> queryParameterNames() {
        return url.queryParameterNames();
    }

    public URI uri() {
        return url.uri();
    }

    /** The url the link resolves to against this one, or null. */
    public HttpUrl resolve(String link) {
        okhttp3.HttpUrl resolved = url.resolve(link);
        return resolved != null ? new HttpUrl(resolved) : null;
    }

    public Builder newBuilder() {
        return new Builder(url.newBuilder());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HttpUrl && ((HttpUrl) o).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder builder;

        Builder(okhttp3.HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public Builder addQueryParameter(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public Builder addEncodedQueryParameter(String name, String value) {
            builder.addEncodedQueryParameter(name, value);
            return this;
        }

        /** Replaces every value of the name with this one. */
        public Builder setQueryParameter(String name, String value) {
            builder.setQueryParameter(name, value);
            return this;
        }

        public Builder removeAllQueryParameters(String name) {
            builder.removeAllQueryParameters(name);
            return this;
        }

        public Builder host(String host) {
            builder.host(host);
            return this;
        }

        public Builder scheme(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        public Builder port(int port) {
            builder.port(port);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(builder.build());
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
