// Stand-in for the guard SDK's request-signing interceptor for Apache HttpClient (signing engine not here): adds no signature.
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for the guard SDK's request-signing interceptor for Apache HttpClient: the signing engine is not here,
 * so a request goes out as built, with no signature headers.
 */
public class CandyHttpRequestInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) {
    }
}
