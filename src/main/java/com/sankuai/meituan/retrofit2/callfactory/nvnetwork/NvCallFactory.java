package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends raw calls through an NV network service, so they pass its interceptors.
 */
public final class NvCallFactory implements RawCallFactoryContainer.RawCallFactory {
    private final NVNetworkService service;

    private NvCallFactory(NVNetworkService service) {
        this.service = service;
    }

    public static NvCallFactory create(NVNetworkService service) {
        if (service == null) {
            throw new NullPointerException("service == null");
        }
        return new NvCallFactory(service);
    }

    @Override
    public RawCall get(Request request) {
        return new NvCall(service, request);
    }

    /** The NV request for a retrofit request; the body goes along with its content type. */
    public static com.dianping.nvnetwork.Request toNvRequest(Request request) throws IOException {
        HashMap<String, String> headers = new HashMap<>();
        for (Header2 header : request.headers()) {
            headers.put(header.name(), header.value());
        }
        com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                .url(request.url()).method(request.method()).timeout(request.timeout()).isSync(true).tag(request.tag());
        RequestBody body = request.body();
        if (body != null) {
            if (body.contentType() != null && !containsIgnoreCase(headers, "Content-Type")) {
                headers.put("Content-Type", body.contentType());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            body.writeTo(out);
            builder.input(new ByteArrayInputStream(out.toByteArray()));
        }
        return builder.headers(headers).build();
    }

    private static boolean containsIgnoreCase(Map<String, String> headers, String name) {
        for (String key : headers.keySet()) {
            if (name.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /** The retrofit response for an NV response; a response without HTTP status is an IOException. */
    public static Response2 toResponse2(String url, Response response) throws IOException {
        if (response.statusCode() <= 0) {
            Object error = response.error();
            if (error instanceof IOException) {
                throw (IOException) error;
            }
            IOException e = new IOException("network error " + response.statusCode() + (error != null ? ": " + error : ""));
            if (error instanceof Throwable) {
                e.initCause((Throwable) error);
            }
            throw e;
        }
        final List<Header2> headers = new ArrayList<>();
        String contentType = null;
        if (response.headers() != null) {
            for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                headers.add(new Header2(entry.getKey(), entry.getValue()));
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }
        byte[] result = response.result() != null ? response.result() : new byte[0];
        ResponseBody body = ResponseBody.create(contentType, result);
        Object error = response.error();
        return new Response2.ResponseBuilder().url(url).code(response.statusCode()).reason(error instanceof String ? (String) error : "")
                .headers(headers).body(body).build();
    }

    static final class NvCall implements RawCall {
        private final NVNetworkService service;
        private final Request request;
        private volatile com.dianping.nvnetwork.Request nvRequest;

        NvCall(NVNetworkService service, Request request) {
            this.service = service;
            this.request = request;
        }

        @Override
        public Response2 execute() throws IOException {
            nvRequest = toNvRequest(request);
            return toResponse2(request.url(), service.execSync(nvRequest));
        }

        @Override
        public void cancel() {
            com.dianping.nvnetwork.Request r = nvRequest;
            if (r != null) {
                service.abort(r);
            }
        }

        @Override
        public Request request() {
            return request;
        }
    }
}
