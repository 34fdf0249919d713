package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the parameters of one invocation add, and makes the request.
 */
final class RequestBuilder {
    private final String method;
    private final String baseUrl;
    private String relativeUrl;
    private final Request.Builder requestBuilder = new Request.Builder();
    private final List<String[]> queries = new ArrayList<>();
    private final boolean hasBody;
    private FormBody.Builder formBuilder;
    private MultipartBody.Builder multipartBuilder;
    private RequestBody body;

    RequestBuilder(String method, String baseUrl, String relativeUrl, List<Header2> headers, boolean hasBody, boolean isFormEncoded, boolean isMultipart) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.relativeUrl = relativeUrl;
        this.hasBody = hasBody;
        for (Header2 header : headers) {
            requestBuilder.addHeader(header.name(), header.value());
        }
        if (isFormEncoded) {
            formBuilder = new FormBody.Builder();
        } else if (isMultipart) {
            multipartBuilder = new MultipartBody.Builder();
        }
    }

    void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    void addPathParam(String name, String value, boolean encoded) {
        if (relativeUrl == null) {
            throw new AssertionError();
        }
        relativeUrl = relativeUrl.replace("{" + name + "}", encoded ? value : FormBody.encode(value));
    }

    void addQueryParam(String name, String value, boolean encoded) {
        queries.add(new String[]{name, value, encoded ? "1" : null});
    }

    void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    void addFormField(String name, String value, boolean encoded) {
        formBuilder.add(name, value, encoded);
    }

    void addPart(MultipartBody.Part part) {
        multipartBuilder.addPart(part);
    }

    void setBody(RequestBody body) {
        this.body = body;
    }

    void setOrigin(CacheOrigin origin) {
        requestBuilder.origin(origin);
    }

    private okhttp3.HttpUrl resolve() {
        String relative = relativeUrl == null ? "" : relativeUrl;
        okhttp3.HttpUrl absolute = okhttp3.HttpUrl.parse(relative);
        if (absolute != null) {
            return absolute;
        }
        okhttp3.HttpUrl base = okhttp3.HttpUrl.parse(baseUrl);
        okhttp3.HttpUrl url = base != null ? base.resolve(relative) : null;
        if (url == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + baseUrl + ", Relative: " + relativeUrl);
        }
        return url;
    }

    Request build() {
        okhttp3.HttpUrl url = resolve();
        if (!queries.isEmpty()) {
            okhttp3.HttpUrl.Builder urlBuilder = url.newBuilder();
            for (String[] query : queries) {
                if (query[2] != null) {
                    urlBuilder.addEncodedQueryParameter(query[0], query[1]);
                } else {
                    urlBuilder.addQueryParameter(query[0], query[1]);
                }
            }
            url = urlBuilder.build();
        }
        RequestBody requestBody = body;
        if (requestBody == null) {
            if (formBuilder != null) {
                requestBody = formBuilder.build();
            } else if (multipartBuilder != null) {
                requestBody = multipartBuilder.build();
            } else if (hasBody) {
                requestBody = RequestBodyBuilder.build(new byte[0], null);
            }
        }
        return requestBuilder.url(url.toString()).method(method).body(requestBody).build();
    }
}
