package com.dianping.nvnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * The network service apps build with NVDefaultNetworkService.Builder: each request runs through
 * the global interceptors and the service's own, then (with mock on, to the mock server) goes out
 * over HTTP. The long-link tunnels of the library are not run here: requests that would take them
 * take plain HTTP, as the library does when no tunnel is up.
 */
public class NVDefaultNetworkService implements NVNetworkService {
    private static volatile OkHttpClient sharedClient;
    /** Status of a response whose request never got an HTTP answer (no connection, timeout...). */
    public static final int STATUS_NETWORK_ERROR = -100;

    private final Context context;
    private final List<RxInterceptor> interceptors;
    private final boolean mockEnabled;
    private final Map<Request, Subscription> running = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    NVDefaultNetworkService(Builder builder) {
        this.context = builder.context;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.mockEnabled = builder.mockEnabled;
    }

    public Context context() {
        return context;
    }

    static OkHttpClient client() {
        if (sharedClient == null) {
            synchronized (NVDefaultNetworkService.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
                }
            }
        }
        return sharedClient;
    }

    @Override
    public Observable<Response> exec(final Request request) {
        List<RxInterceptor> chain = new ArrayList<>(NVGlobal.globalInterceptors());
        chain.addAll(interceptors);
        Observable<Response> observable = new RealChain(chain, 0, request).proceed(request);
        return request.isSync() ? observable : observable.subscribeOn(Schedulers.io());
    }

    @Override
    public Response execSync(Request request) {
        Request sync = request.isSync() ? request : request.newBuilder().isSync(true).build();
        return exec(sync).onErrorReturn(new rx.functions.Func1<Throwable, Response>() {
            @Override
            public Response call(Throwable throwable) {
                return new Response.Builder().statusCode(STATUS_NETWORK_ERROR).error(throwable).build();
            }
        }).toBlocking().firstOrDefault(new Response.Builder().statusCode(STATUS_NETWORK_ERROR).error("no response").build());
    }

    @Override
    public void exec(final Request request, final ResponseCallback callback) {
        if (callback instanceof RequestStatusListener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((RequestStatusListener) callback).onRequestStart(request);
                }
            });
        }
        Subscription subscription = exec(request).subscribe(new Subscriber<Response>() {
            private boolean delivered;

            @Override
            public void onNext(Response response) {
                delivered = true;
                deliver(request, response, callback);
            }

            @Override
            public void onCompleted() {
                running.remove(request);
            }

            @Override
            public void onError(Throwable e) {
                running.remove(request);
                if (!delivered) {
                    deliver(request, new Response.Builder().statusCode(STATUS_NETWORK_ERROR).error(e).build(), callback);
                }
            }
        });
        if (!subscription.isUnsubscribed()) {
            running.put(request, subscription);
            if (subscription.isUnsubscribed()) {
                running.remove(request);
            }
        }
    }

    private void deliver(final Request request, final Response response, final ResponseCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    callback.onRequestFinish(request, response);
                } else {
                    callback.onRequestFailed(request, response);
                }
            }
        });
    }

    @Override
    public void abort(Request request) {
        Subscription subscription = running.remove(request);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /** Sends the request over HTTP; the answer is a response whatever the status. */
    Response send(Request request) {
        if (mockEnabled) {
            request = NVMockManager.getInstance().mock(request);
        }
        if (NVGlobal.debug()) {
            int delay = NVGlobal.debugDelay();
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (NVGlobal.debugErrorPercent() > 0 && random.nextInt(100) < NVGlobal.debugErrorPercent()) {
                return new Response.Builder().statusCode(STATUS_NETWORK_ERROR).error("debug error").build();
            }
        }
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
            String contentType = null;
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                if (header.getKey() == null || header.getValue() == null) {
                    continue;
                }
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
                builder.addHeader(header.getKey(), header.getValue());
            }
            okhttp3.RequestBody body = null;
            InputStream input = request.input();
            if (input != null) {
                body = okhttp3.RequestBody.create(contentType != null ? MediaType.parse(contentType) : null, readAll(input));
            } else if (okhttp3.internal.http.HttpMethod.requiresRequestBody(request.method())) {
                body = okhttp3.RequestBody.create(null, new byte[0]);
            }
            builder.method(request.method(), body);
            OkHttpClient c = client();
            if (request.timeout() > 0 || request.proxy() != null || request.hostnameVerifier() != null) {
                OkHttpClient.Builder custom = c.newBuilder();
                if (request.timeout() > 0) {
                    custom.connectTimeout(request.timeout(), TimeUnit.MILLISECONDS).readTimeout(request.timeout(), TimeUnit.MILLISECONDS);
                }
                if (request.proxy() != null) {
                    custom.proxy(request.proxy());
                }
                if (request.hostnameVerifier() != null) {
                    custom.hostnameVerifier(request.hostnameVerifier());
                }
                c = custom.build();
            }
            okhttp3.Response response = c.newCall(builder.build()).execute();
            try {
                HashMap<String, String> headers = new HashMap<>();
                okhttp3.Headers okHeaders = response.headers();
                for (int i = 0, n = okHeaders.size(); i < n; i++) {
                    headers.put(okHeaders.name(i), okHeaders.value(i));
                }
                byte[] result = response.body() != null ? response.body().bytes() : new byte[0];
                return new Response.Builder().statusCode(response.code()).headers(headers).result(result)
                        .error(response.isSuccessful() ? null : response.message()).build();
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            return new Response.Builder().statusCode(STATUS_NETWORK_ERROR).error(e).build();
        }
    }

    static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    final class RealChain implements RxInterceptor.Chain {
        private final List<RxInterceptor> chain;
        private final int index;
        private final Request request;

        RealChain(List<RxInterceptor> chain, int index, Request request) {
            this.chain = chain;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Observable<Response> proceed(final Request request) {
            if (index < chain.size()) {
                return chain.get(index).intercept(new RealChain(chain, index + 1, request));
            }
            return Observable.defer(new Func0<Observable<Response>>() {
                @Override
                public Observable<Response> call() {
                    return Observable.just(send(request));
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private final List<RxInterceptor> interceptors = new ArrayList<>();
        private boolean mockEnabled;

        public Builder(Context context) {
            this.context = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addRxInterceptor(RxInterceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        /** Lets NVMockManager send this service's requests to the mock server. */
        public Builder enableMock(boolean enable) {
            this.mockEnabled = enable;
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(this);
        }
    }
}
