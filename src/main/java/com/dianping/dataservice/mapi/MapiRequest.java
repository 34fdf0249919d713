package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.TagHolder;
import com.dianping.nvnetwork.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * A request of the MApi service: url, method, body, headers, how it may be cached, and the DECODER
 * of the model its answer holds. The static factories make the usual GET and form POST requests.
 */
public class MapiRequest<T> implements TagHolder {
    public static final String GET = "GET";
    public static final String POST = "POST";

    private final String url;
    private final String method;
    private final byte[] body;
    private final List<NameValuePair> headers;
    private final CachePolicy cachePolicy;
    private final DecodingFactory<T> decoder;
    private long timeout;
    private boolean samplingDisabled;
    private boolean allowRiskPop = true;
    private boolean yodaEnabled = true;
    private boolean mainThreadCallback = true;
    private boolean failOver = true;
    private boolean postFailOver;
    private int samplingRate = 100;
    private String cacheKey;
    public String catCommand;
    private final List<RequestInterceptor> interceptors = new ArrayList<>();

    /**
     * Changes the network request just before it goes out.
     */
    public interface RequestInterceptor {
        Request processRequest(Request request);
    }

    public MapiRequest(String url, String method, byte[] body, List<NameValuePair> headers, CachePolicy cachePolicy, DecodingFactory<T> decoder) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        this.url = url;
        this.method = method != null ? method : (body != null ? POST : GET);
        this.body = body;
        this.headers = headers != null ? new ArrayList<>(headers) : new ArrayList<NameValuePair>();
        this.cachePolicy = cachePolicy != null ? cachePolicy : CachePolicy.DISABLED;
        this.decoder = decoder;
    }

    /**
     * A request whose body comes from a stream (read here, once), e.g. a multipart upload or an
     * UrlEncodedFormBody. failOver false keeps it off the fallback channel.
     */
    public MapiRequest(String url, String method, InputStream body, CachePolicy cachePolicy, boolean failOver, List<NameValuePair> headers) {
        this(url, method, readAll(body), bodyHeaders(body, headers), cachePolicy, null);
        this.failOver = failOver;
    }

    public MapiRequest(String url, String method, InputStream body, CachePolicy cachePolicy, boolean failOver, List<NameValuePair> headers, long timeout) {
        this(url, method, body, cachePolicy, failOver, headers);
        this.timeout = timeout;
    }

    private static byte[] readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("request body can not be read", e);
        }
    }

    private static List<NameValuePair> bodyHeaders(InputStream body, List<NameValuePair> headers) {
        if (!(body instanceof UrlEncodedFormBody)) {
            return headers;
        }
        if (headers != null) {
            for (NameValuePair header : headers) {
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    return headers;
                }
            }
        }
        return formHeaders(headers);
    }

    // ---- GET

    public static <T> MapiRequest<T> createGetRequest(String url, CachePolicy cachePolicy, DecodingFactory<T> decoder) {
        return new MapiRequest<>(url, GET, null, null, cachePolicy, decoder);
    }

    public static <T> MapiRequest<T> create(String url, CachePolicy cachePolicy, DecodingFactory<T> decoder) {
        return createGetRequest(url, cachePolicy, decoder);
    }

    public static <T> MapiRequest<T> mapiGet(String url, CachePolicy cachePolicy, DecodingFactory<T> decoder) {
        return createGetRequest(url, cachePolicy, decoder);
    }

    public static MapiRequest mapiGet(String url, CachePolicy cachePolicy) {
        return createGetRequest(url, cachePolicy, null);
    }

    public static MapiRequest createRequest(String url, CachePolicy cachePolicy) {
        return createGetRequest(url, cachePolicy, null);
    }

    public static MapiRequest build(String url, CachePolicy cachePolicy) {
        return createGetRequest(url, cachePolicy, null);
    }

    public static MapiRequest buildRequest(String url, CachePolicy cachePolicy) {
        return createGetRequest(url, cachePolicy, null);
    }

    public static MapiRequest createWithHeaders(String url, CachePolicy cachePolicy, List<NameValuePair> headers) {
        return new MapiRequest<>(url, GET, null, headers, cachePolicy, null);
    }

    /** A GET with a timeout (milliseconds, 0 for the default) and extra headers. */
    public static MapiRequest create(String url, CachePolicy cachePolicy, long timeout, List<NameValuePair> headers) {
        MapiRequest request = new MapiRequest<>(url, GET, null, headers, cachePolicy, null);
        request.timeout = timeout;
        return request;
    }

    // ---- form POST: form holds name, value, name, value...

    public static <T> MapiRequest<T> createPostRequest(String url, DecodingFactory<T> decoder, String... form) {
        return new MapiRequest<>(url, POST, encodeForm(form), formHeaders(null), CachePolicy.DISABLED, decoder);
    }

    public static <T> MapiRequest<T> mapiPost(String url, DecodingFactory<T> decoder, String... form) {
        return createPostRequest(url, decoder, form);
    }

    public static MapiRequest mapiPost(String url, String... form) {
        return createPostRequest(url, null, form);
    }

    /** A form POST with a timeout (milliseconds, 0 for the default) and extra headers. */
    public static MapiRequest create(String url, long timeout, List<NameValuePair> headers, String... form) {
        MapiRequest request = new MapiRequest<>(url, POST, encodeForm(form), formHeaders(headers), CachePolicy.DISABLED, null);
        request.timeout = timeout;
        return request;
    }

    private static List<NameValuePair> formHeaders(List<NameValuePair> headers) {
        List<NameValuePair> result = new ArrayList<>();
        if (headers != null) {
            result.addAll(headers);
        }
        result.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        return result;
    }

    static byte[] encodeForm(String... form) {
        StringBuilder sb = new StringBuilder();
        if (form != null) {
            if (form.length % 2 != 0) {
                throw new IllegalArgumentException("form must hold name/value pairs");
            }
            try {
                for (int i = 0; i < form.length; i += 2) {
                    if (form[i + 1] == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                return sb.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
        return new byte[0];
    }

    // ---- the request

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    /** A new stream over the body on every call; null for a request without body. */
    public InputStream input() {
        return body != null ? new ByteArrayInputStream(body) : null;
    }

    public List<NameValuePair> headers() {
        return headers;
    }

    public void addHeaders(List<NameValuePair> more) {
        if (more != null) {
            headers.addAll(more);
        }
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public CachePolicy cachePolicy() {
        return cachePolicy;
    }

    public DecodingFactory<T> decoder() {
        return decoder;
    }

    /** Milliseconds; 0 for the service's default. */
    public long timeout() {
        return timeout;
    }

    public MapiRequest<T> timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public boolean isSamplingDisabled() {
        return samplingDisabled;
    }

    public void setSamplingDisabled(boolean disabled) {
        this.samplingDisabled = disabled;
    }

    public int samplingRate() {
        return samplingRate;
    }

    public boolean allowRiskPop() {
        return allowRiskPop;
    }

    public void setAllowRiskPop(boolean allow) {
        this.allowRiskPop = allow;
    }

    public boolean isYodaEnabled() {
        return yodaEnabled;
    }

    public void setYodaEnabled(boolean enabled) {
        this.yodaEnabled = enabled;
    }

    public boolean requiresMainThreadCallback() {
        return mainThreadCallback;
    }

    public void setMainThreadCallback(boolean mainThread) {
        this.mainThreadCallback = mainThread;
    }

    public boolean isFailOver() {
        return failOver;
    }

    public boolean isPostFailOver() {
        return postFailOver;
    }

    /** The host name check for https; null for the default. */
    public HostnameVerifier hostnameVerifier() {
        return null;
    }

    /** The TLS socket factory for https; null for the default. */
    public SSLSocketFactory sslSocketFactory() {
        return null;
    }

    public String cacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void addInterceptor(RequestInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public void setRequestInterceptor(RequestInterceptor interceptor) {
        interceptors.clear();
        addInterceptor(interceptor);
    }

    public List<RequestInterceptor> interceptors() {
        return Collections.unmodifiableList(interceptors);
    }

    /** The network request after this request's interceptors. */
    public Request intercept(Request request) {
        for (RequestInterceptor interceptor : interceptors) {
            Request next = interceptor.processRequest(request);
            if (next != null) {
                request = next;
            }
        }
        return request;
    }

    @Override
    public String getKey() {
        return url;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
