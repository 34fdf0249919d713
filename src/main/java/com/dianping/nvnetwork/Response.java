package com.dianping.nvnetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of the network service: status code, headers and the whole body, or the error that
 * kept it from coming. Negative status codes stand for errors below HTTP.
 */
public class Response {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final byte[] rawData;
    private final Object error;
    private final boolean isCache;
    private final long lastCacheTime;
    private final int source;
    private final int tunnel;
    private HashMap<String, Object> catExtendMap;

    Response(Builder builder) {
        this.statusCode = builder.statusCode;
        this.headers = builder.headers != null ? builder.headers : new HashMap<String, String>();
        this.result = builder.result;
        this.rawData = builder.rawData != null ? builder.rawData : builder.result;
        this.error = builder.error;
        this.isCache = builder.isCache;
        this.lastCacheTime = builder.lastCacheTime;
        this.source = builder.source;
        this.tunnel = builder.tunnel;
        this.catExtendMap = builder.catExtendMap;
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    /** The body as it came, before a protocol layer decoded it into result(). */
    public byte[] rawData() {
        return rawData;
    }

    public Object error() {
        return error;
    }

    /** A 2xx answer. */
    public boolean isSuccess() {
        return statusCode / 100 == 2;
    }

    public boolean isCache() {
        return isCache;
    }

    public long lastCacheTime() {
        return lastCacheTime;
    }

    /** Where the answer came from (0 network, 1 cache). */
    public int from() {
        return source;
    }

    public int tunnel() {
        return tunnel;
    }

    public HashMap<String, Object> getCatExtendMap() {
        return catExtendMap;
    }

    public void setCatExtendMap(HashMap<String, Object> catExtendMap) {
        this.catExtendMap = catExtendMap;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Response{statusCode=" + statusCode + ", length=" + (result != null ? result.length : 0) + (error != null ? ", error=" + error : "") + '}';
    }

    public static class Builder {
        private int statusCode;
        private HashMap<String, String> headers;
        private byte[] result;
        private byte[] rawData;
        private Object error;
        private boolean isCache;
        private long lastCacheTime;
        private int source;
        private int tunnel;
        private HashMap<String, Object> catExtendMap;

        public Builder() {
        }

        public Builder(Response response) {
            this.statusCode = response.statusCode;
            this.headers = response.headers;
            this.result = response.result;
            this.rawData = response.rawData;
            this.error = response.error;
            this.isCache = response.isCache;
            this.lastCacheTime = response.lastCacheTime;
            this.source = response.source;
            this.tunnel = response.tunnel;
            this.catExtendMap = response.catExtendMap;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers != null ? new HashMap<>(headers) : null;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder rawData(byte[] rawData) {
            this.rawData = rawData;
            return this;
        }

        /** A success with no error: a failure status must come with statusCode(). */
        public Builder success(boolean success) {
            if (success) {
                this.error = null;
            }
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Builder isCache(boolean isCache) {
            this.isCache = isCache;
            return this;
        }

        public Builder lastCacheTime(long lastCacheTime) {
            this.lastCacheTime = lastCacheTime;
            return this;
        }

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        public Builder tunnel(int tunnel) {
            this.tunnel = tunnel;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
