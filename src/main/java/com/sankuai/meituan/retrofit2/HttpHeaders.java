package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;

import java.util.List;

/**
 * Header helpers for interceptors.
 */
public final class HttpHeaders {

    private HttpHeaders() {
    }

    /** The first value of the named header, or null. */
    public static String findHeader(String name, List<Header2> headers) {
        if (headers == null || name == null) {
            return null;
        }
        for (Header2 header : headers) {
            if (name.equalsIgnoreCase(header.name())) {
                return header.value();
            }
        }
        return null;
    }

    /** Whether a response to a request with that method carries a body (RFC 7230 3.3.3). */
    public static boolean hasBody(String method, Response2 response) {
        if ("HEAD".equalsIgnoreCase(method)) {
            return false;
        }
        int code = response.code();
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        String length = findHeader("Content-Length", response.headers());
        if (length != null) {
            try {
                if (Long.parseLong(length) != -1) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return "chunked".equalsIgnoreCase(findHeader("Transfer-Encoding", response.headers()));
    }
}
