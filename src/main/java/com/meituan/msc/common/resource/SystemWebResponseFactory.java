/*
 * Builds an Android WebResourceResponse from a MIME type, body stream and fixed UTF-8 encoding,
 * and returns it as a plain Object through WebResponseFactory.
 */
package com.meituan.msc.common.resource;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SystemWebResponseFactory implements WebResponseFactory {
    @Override
    public Object createResponse(String mimeType, Map<String, String> headers, InputStream inputStream) {
        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        // Null or empty headers skip header handling and leave whatever headers the constructor
        // set.
        if (headers != null && !headers.isEmpty()) {
            Map<String, String> oldHeaders = response.getResponseHeaders();
            if (oldHeaders == null) {
                oldHeaders = new HashMap<>();
            }
            oldHeaders.putAll(headers);
            response.setResponseHeaders(headers);
        }
        return response;
    }
}
