/*
 * Logs each request's URL, method, headers and body, and then the response body, through
 * MCLog.logan. The request is forwarded before anything is logged, so logging happens only after a
 * response comes back, and nothing is logged if proceed throws.
 */
package com.meituan.doraemon.net.interceptors;

import com.meituan.doraemon.api.log.MCLog;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class MCLogInterceptor implements Interceptor2 {
    @Override
    public Response2 intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response2 response = chain.proceed(request);
        if (request != null) {
            MCLog.logan("MCRequest", "url="+request.url() + ",\n" +
                    "method="+request.method() + ",\n" +
                    "headers=" + headers2Str(request.headers()) + ",\n" +
                    "requestBody="+requestBody2Str(request.body()));
        }
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                // The whole response body is read into memory once. The rebuilt response gets a
                // new body over the same bytes, so code further along the chain can still read a
                // body after logging.
                byte[] bytes = body.bytes();
                // A separate body over the buffered bytes is created only for logging and is
                // decoded by string() using the original content type.
                MCLog.logan("MCResponse", "responseBody="+ResponseBody.create(body.contentType(), bytes).string());
                response = new Response2.ResponseBuilder(response).body(ResponseBody.create(body.contentType(), bytes)).build();
            }
        }
        return response;
    }

    /**
     * Produces text such as "headers {Accept=json, Host=a, }", with a separator after every
     * header, including the last. A null or empty list gives "headers {}", and the prefix added by
     * the caller makes the logged text read "headers=headers {...}".
     */
    private String headers2Str(List<Header2> headers) {
        StringBuilder sb = new StringBuilder();
        sb.append("headers {");
        if (headers != null && !headers.isEmpty()) {
            for (Header2 header : headers) {
                sb.append(header.getName()).append("=").append(header.getValue()).append(", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the body into memory and decodes it with the platform default charset. A null body or
     * a write failure gives an empty string, and a failure also prints its stack trace.
     */
    private String requestBody2Str(RequestBody body) {
        if (body != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                body.writeTo(baos);
                return baos.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
