/*
 * Request contract that describes an HTTP call by its URL, method, headers, body stream with its
 * length, and timeout, and that takes its tag key from TagHolder.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.TagHolder;

import java.io.InputStream;
import java.util.List;

public interface HttpRequest extends TagHolder {
    long getContentLength();

    InputStream getInputStream();

    List<NameValuePair> getHeaders();

    void setHeaders(List<NameValuePair> list);

    String getUrl();

    /** "GET", "POST"... */
    String getMethod();

    /** Milliseconds; 0 for the service's default. */
    long getTimeout();
}
