package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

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
    private final Proxy proxy;
    private final HostnameVerifier hostnameVerifier;
    private final SSLSocketFactory sslSocketFactory;
    private final boolean isFailOver;
    private final boolean isPostFailOver;
    private final String cacheKey;
    private final int disableInterceptors;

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
        this.proxy = builder.proxy;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.isFailOver = builder.isFailOver;
        this.isPostFailOver = builder.isPostFailOver;
        this.cacheKey = builder.cacheKey;
        this.disableInterceptors = builder.disableInterceptors;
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

    public void addHeaders(Map<String, String> more) {
        if (more != null) {
            headers.putAll(more);
        }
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

    public Proxy proxy() {
        return proxy;
    }

    public HostnameVerifier hostnameVerifier() {
        return hostnameVerifier;
    }

    public SSLSocketFactory sslSocketFactory() {
        return sslSocketFactory;
    }

    /** Whether a failed tunnel request may be sent again over plain HTTP. */
    public boolean isFailOver() {
        return isFailOver;
    }

    public boolean isPostFailOver() {
        return isPostFailOver;
    }

    /** The key the response cache files this request under; null for the url. */
    public String cacheKey() {
        return cacheKey;
    }

    public int disableInterceptors() {
        return disableInterceptors;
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
        private Proxy proxy;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;
        private boolean isFailOver = true;
        private boolean isPostFailOver;
        private String cacheKey;
        private int disableInterceptors;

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
            this.proxy = request.proxy;
            this.hostnameVerifier = request.hostnameVerifier;
            this.sslSocketFactory = request.sslSocketFactory;
            this.isFailOver = request.isFailOver;
            this.isPostFailOver = request.isPostFailOver;
            this.cacheKey = request.cacheKey;
            this.disableInterceptors = request.disableInterceptors;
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

        public Builder input(byte[] body) {
            this.input = body != null ? new ByteArrayInputStream(body) : null;
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder isFailOver(boolean isFailOver) {
            this.isFailOver = isFailOver;
            return this;
        }

        public Builder isPostFailOver(boolean isPostFailOver) {
            this.isPostFailOver = isPostFailOver;
            return this;
        }

        public Builder cacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        /** Marks the request for services that skip some of their interceptors (a bit mask). */
        public Builder disableInterceptors(int mask) {
            this.disableInterceptors = mask;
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
