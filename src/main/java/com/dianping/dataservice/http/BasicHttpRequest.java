package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.UrlEncodedFormBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A plain HTTP request for the HttpService: url, method, body and headers. The body is read once
 * here, so every getInputStream starts over from its first byte.
 */
public class BasicHttpRequest implements HttpRequest {
    private final String url;
    private final String method;
    private final byte[] body;
    private List<NameValuePair> headers;
    private long timeout;

    public BasicHttpRequest(String url, String method, InputStream body) {
        this.url = url;
        this.method = method;
        this.body = readAll(body);
    }

    /** A GET of url. */
    public static BasicHttpRequest httpGet(String url) {
        return new BasicHttpRequest(url, "GET", null);
    }

    /** A form POST of url; form holds name, value, name, value... */
    public static BasicHttpRequest httpPost(String url, String... form) {
        return new BasicHttpRequest(url, "POST", new UrlEncodedFormBody(form));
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

    @Override
    public String getKey() {
        return method + " " + url;
    }

    @Override
    public long getContentLength() {
        return body != null ? body.length : 0;
    }

    @Override
    public InputStream getInputStream() {
        return body != null ? new ByteArrayInputStream(body) : null;
    }

    @Override
    public List<NameValuePair> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(List<NameValuePair> list) {
        this.headers = list;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }
}
