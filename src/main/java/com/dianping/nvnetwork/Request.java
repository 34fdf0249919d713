package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A request of the network service: url, method, headers and body stream, plus how it may be
 * cached and reported.
 */
public class Request {
    private static final AtomicLong idCounter = new AtomicLong();

    private final String reqId;
    private String url;
    private String method;
    private HashMap<String, String> headers;
    private InputStream input;
    private int timeout;
    private Object tag;
    private boolean isSync;
    private CacheType defaultCacheType;
    private String catCommand;
    private int samplingRate;
    private boolean disableStatistics;
    private int priority;
    private HashMap<String, String> perfExtraMap;
    private HashMap<String, Object> innerExtra;

    Request(Builder builder) {
        this.reqId = builder.reqId != null ? builder.reqId : String.valueOf(idCounter.incrementAndGet());
        this.url = builder.url;
        this.method = builder.method != null ? builder.method : (builder.input != null ? "POST" : "GET");
        this.headers = builder.headers != null ? builder.headers : new HashMap<String, String>();
        this.input = builder.input;
        this.timeout = builder.timeout;
        this.tag = builder.tag;
        this.isSync = builder.isSync;
        this.defaultCacheType = builder.defaultCacheType != null ? builder.defaultCacheType : CacheType.DISABLED;
        this.catCommand = builder.catCommand;
        this.samplingRate = builder.samplingRate;
        this.disableStatistics = builder.disableStatistics;
        this.priority = builder.priority;
        this.perfExtraMap = new HashMap<>();
        this.innerExtra = new HashMap<>();
    }

    public String reqId() {
        return reqId;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    /** The live header map: what is put in it goes with the request. */
    public HashMap<String, String> headers() {
        return headers;
    }

    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    public InputStream input() {
        return input;
    }

    /** Milliseconds; 0 for the service's default. */
    public int timeout() {
        return timeout;
    }

    public Object tag() {
        return tag;
    }

    public boolean isSync() {
        return isSync;
    }

    public CacheType defaultCacheType() {
        return defaultCacheType;
    }

    public String catCommand() {
        return catCommand;
    }

    public int samplingRate() {
        return samplingRate;
    }

    public boolean disableStatistics() {
        return disableStatistics;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public HashMap<String, String> getPerfExtraMap() {
        return perfExtraMap;
    }

    public HashMap<String, Object> getInnerExtra() {
        return innerExtra;
    }

    public void setInnerExtra(HashMap<String, Object> innerExtra) {
        this.innerExtra = innerExtra != null ? innerExtra : new HashMap<String, Object>();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static class Builder {
        private String reqId;
        private String url;
        private String method;
        private HashMap<String, String> headers;
        private InputStream input;
        private int timeout;
        private Object tag;
        private boolean isSync;
        private CacheType defaultCacheType;
        private String catCommand;
        private int samplingRate = 100;
        private boolean disableStatistics;
        private int priority;

        public Builder() {
        }

        Builder(Request request) {
            this.reqId = request.reqId;
            this.url = request.url;
            this.method = request.method;
            this.headers = new HashMap<>(request.headers);
            this.input = request.input;
            this.timeout = request.timeout;
            this.tag = request.tag;
            this.isSync = request.isSync;
            this.defaultCacheType = request.defaultCacheType;
            this.catCommand = request.catCommand;
            this.samplingRate = request.samplingRate;
            this.disableStatistics = request.disableStatistics;
            this.priority = request.priority;
        }

        public Builder reqId(String reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            return this;
        }

        public Builder post(InputStream input) {
            this.method = "POST";
            this.input = input;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers != null ? new HashMap<>(headers) : null;
            return this;
        }

        public Builder addHeaders(String name, String value) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder input(String body) {
            try {
                this.input = body != null ? new ByteArrayInputStream(body.getBytes("UTF-8")) : null;
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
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

        public Builder isSync(boolean isSync) {
            this.isSync = isSync;
            return this;
        }

        public Builder defaultCacheType(CacheType cacheType) {
            this.defaultCacheType = cacheType;
            return this;
        }

        public Builder catCommand(String catCommand) {
            this.catCommand = catCommand;
            return this;
        }

        public Builder samplingRate(int samplingRate) {
            this.samplingRate = samplingRate;
            return this;
        }

        public Builder disableStatistics(boolean disableStatistics) {
            this.disableStatistics = disableStatistics;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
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
