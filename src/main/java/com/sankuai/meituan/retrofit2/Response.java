package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;

import java.util.List;

/**
 * The converted outcome of a call: the raw response plus the body converted to T (for 2xx), or
 * the error body (otherwise).
 */
public final class Response<T> {
    private final Response2 rawResponse;
    private final T body;
    private final ResponseBody errorBody;

    private Response(Response2 rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> Response<T> success(T body, Response2 rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse == null");
        }
        return new Response<>(rawResponse, body, null);
    }

    public static <T> Response<T> error(ResponseBody body, Response2 rawResponse) {
        if (rawResponse == null) {
            throw new NullPointerException("rawResponse == null");
        }
        return new Response<>(rawResponse, null, body);
    }

    public Response2 raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.reason();
    }

    public String url() {
        return rawResponse.url();
    }

    public List<Header2> headers() {
        return rawResponse.headers();
    }

    public boolean isSuccessful() {
        int code = rawResponse.code();
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return "Response{code=" + code() + ", url=" + url() + '}';
    }
}
