package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.cache.ResponseCache;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Call a service method returns. Its request goes through the Retrofit's interceptors, the
 * response cache (as the request's CacheOrigin allows), then the raw call factory; the response
 * body is converted on the calling thread.
 */
final class ClientCall<T> implements Call<T> {
    private static final ExecutorService dispatcher = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "retrofit-call-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Retrofit retrofit;
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private volatile boolean canceled;
    private boolean executed;
    private Request request;
    private volatile RawCall rawCall;

    ClientCall(Retrofit retrofit, ServiceMethod serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public synchronized Request request() {
        if (request == null) {
            try {
                request = serviceMethod.toRequest(args);
            } catch (IOException e) {
                throw new RuntimeException("Unable to create request.", e);
            }
        }
        return request;
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request req;
        try {
            req = request();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
        return parseResponse(fetch(req));
    }

    private Response2 fetch(Request req) throws IOException {
        List<Interceptor2> interceptors = new ArrayList<>(retrofit.interceptors);
        interceptors.add(new CacheInterceptor(retrofit.cache));
        interceptors.add(new Interceptor2() {
            @Override
            public Response2 intercept(Chain chain) throws IOException {
                if (canceled) {
                    throw new IOException("Canceled");
                }
                RawCall call = retrofit.callFactory.get(chain.request());
                rawCall = call;
                return call.execute();
            }
        });
        return new RealChain(interceptors, 0, req).proceed(req);
    }

    Response<T> parseResponse(Response2 raw) throws IOException {
        ResponseBody body = raw.body();
        int code = raw.code();
        if (code < 200 || code >= 300) {
            try {
                ResponseBody buffered = body != null ? ResponseBody.create(body.contentType(), body.bytes()) : null;
                return Response.error(buffered, raw);
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        }
        if (code == 204 || code == 205 || body == null) {
            if (body != null) {
                body.close();
            }
            return Response.success(null, raw);
        }
        try {
            @SuppressWarnings("unchecked")
            T converted = (T) serviceMethod.toResponse(body);
            return Response.success(converted, raw);
        } catch (RuntimeException e) {
            body.close();
            throw e;
        }
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response<T> response = execute();
                    retrofit.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(ClientCall.this, response);
                        }
                    });
                } catch (final Throwable t) {
                    retrofit.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ClientCall.this, t);
                        }
                    });
                }
            }
        });
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        return new ClientCall<>(retrofit, serviceMethod, args);
    }

    static final class RealChain implements Interceptor2.Chain {
        private final List<Interceptor2> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor2> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response2 proceed(Request request) throws IOException {
            if (index >= interceptors.size()) {
                throw new AssertionError();
            }
            Response2 response = interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
            }
            return response;
        }
    }

    /**
     * Answers from the response cache as the request's CacheOrigin allows, and stores network
     * responses it asks to keep.
     */
    static final class CacheInterceptor implements Interceptor2 {
        private final ResponseCache cache;

        CacheInterceptor(ResponseCache cache) {
            this.cache = cache;
        }

        @Override
        public Response2 intercept(Chain chain) throws IOException {
            Request request = chain.request();
            CacheOrigin origin = request.origin();
            if (cache == null || origin == null) {
                return chain.proceed(request);
            }
            if (origin.mode() != CacheOrigin.Mode.NET) {
                Response2 cached = cache.get2(request);
                if (cached != null) {
                    return cached;
                }
                if (origin.mode() == CacheOrigin.Mode.LOCAL) {
                    throw new IOException("No cached response for " + request.url());
                }
            }
            Response2 response = chain.proceed(request);
            if (origin.saveNet() && response.code() >= 200 && response.code() < 300) {
                return cache.put(request, response);
            }
            return response;
        }
    }
}
