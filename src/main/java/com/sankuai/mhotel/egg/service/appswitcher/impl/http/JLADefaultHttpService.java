/*
 * Adapts the dataservice HttpService API onto an NV network service. Each HttpRequest is converted
 * into an NV Request and run through the overwatch and response interceptors, and the NV Response
 * is converted back into an HttpResponse2. Asynchronous calls are tracked in runningRequests,
 * keyed by the caller's request object, from exec until the handler reports finish or failure or
 * until abort removes them. execSync bypasses that map and turns any exception into a response
 * with status -100.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.http;

import android.content.Context;
import android.util.Log;

import com.dianping.dataservice.RequestListener;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse2;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.http.StatisticsHttpRequest;
import com.dianping.dataservice.http.impl.HttpDataRequest;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestStatusListener;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.cache.CacheType;
import com.meituan.metrics.traffic.reflection.NVTrafficReflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JLADefaultHttpService implements HttpService {

    private static final String TAG = "http";
    private NVDefaultNetworkService networkService;
    /**
     * Maps each in-flight caller request to its handler, so exec can reject the same instance
     * twice and abort can find the NV request to cancel. It is a concurrent map because both
     * handler callbacks and abort remove entries.
     */
    private ConcurrentHashMap<HttpRequest, HttpRequestHandler> runningRequests;
    private HttpInterceptor httpInterceptor;
    private NVOverWatchInterceptor overWatchInterceptor;

    public JLADefaultHttpService(Context context) {
        runningRequests = new ConcurrentHashMap<>();
        httpInterceptor = new HttpInterceptor();
        overWatchInterceptor = new NVOverWatchInterceptor();
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        NVTrafficReflection.inject(builder);
        // Interceptors are added with overwatch first, and mock support is enabled for every
        // request made through this service.
        networkService = builder.addRxInterceptor(overWatchInterceptor)
                .addRxInterceptor((RxInterceptor) httpInterceptor)
                .enableMock(true)
                .build();
    }

    @Override
    public void exec(HttpRequest httpRequest, final DataListener<HttpRequest, HttpResponse2> respHandler) {
        // Duplicates are found by key equality on the HttpRequest. A second exec while the request
        // is still tracked is only logged, and its listener gets no callback.
        if (!runningRequests.containsKey(httpRequest)) {
            Request nvRequest = transferRequest(httpRequest);
            HttpRequestHandler handler = new HttpRequestHandler(httpRequest, nvRequest, respHandler);
            networkService.exec(nvRequest, handler);
            runningRequests.put(httpRequest, handler);
        } else {
            Log.e(TAG, "cannot exec duplicate request (same instance)");
        }
    }

    @Override
    public HttpResponse2 execSync(HttpRequest request) {
        try {
            Response response = networkService.execSync(transferRequest(request));
            return transferResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in conversion or in the synchronous call becomes a response with status
            // -100, no body or headers, and the exception as its error.
            return new HttpDataRequest(-100, null, null, e);
        }
    }

    @Override
    public void abort(HttpRequest request, DataListener<HttpRequest, HttpResponse2> HttpResponse2Handler, boolean deleteFromDb) {
        // Removing the entry first means later finish or failure callbacks find nothing to remove.
        // A request that is not tracked is ignored.
        HttpRequestHandler handler = runningRequests.remove(request);
        if (handler != null) {
            networkService.abort(handler.nvRequest);
        }
    }

    /**
     * Copies the caller's headers into a map, so a repeated header name keeps only its last value.
     * Builds an NV request with caching disabled and the timeout narrowed from long to int.
     */
    public Request transferRequest(HttpRequest httpRequest) {
        HashMap<String, String> headers = new HashMap<>();
        if (httpRequest.getHeaders() != null) {
            for (com.dianping.apache.http.NameValuePair h : httpRequest.getHeaders()) {
                headers.put(h.getName(), h.getValue());
            }
        }
        boolean disableStatistics = false;
        // Only a StatisticsHttpRequest carries this flag; other requests keep statistics enabled.
        if (httpRequest instanceof StatisticsHttpRequest) {
            disableStatistics = ((StatisticsHttpRequest) httpRequest).isDisableStatistics();
        }
        return new Request.Builder().url(httpRequest.getUrl()).method(httpRequest.getMethod())
                .input(httpRequest.getInputStream())
                .defaultCacheType(CacheType.DISABLED).timeout((int) httpRequest.getTimeout())
                .disableStatistics(disableStatistics)
                .headers(headers).build();
    }

    /**
     * Turns the response header map into a list of name-value pairs; a null header map yields an
     * empty list.
     */
    public HttpResponse2 transferResponse(Response response) {
        List<com.dianping.apache.http.NameValuePair> headers = new ArrayList<>();
        if (response.headers() != null) {
            for (Map.Entry<String, String> e : response.headers().entrySet()) {
                headers.add(new com.dianping.apache.http.message.BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        return new HttpDataRequest(response.statusCode(), response.result(), headers, response.error());
    }

    /**
     * Bridges NV status callbacks to the caller's DataListener, passing the original HttpRequest
     * in place of the NV request.
     */
    public class HttpRequestHandler implements RequestStatusListener {
        public HttpRequest req;
        public Request nvRequest;
        public DataListener<HttpRequest, HttpResponse2> handler;

        public HttpRequestHandler(HttpRequest req, Request nvRequest, DataListener<HttpRequest, HttpResponse2> handler) {
            this.req = req;
            this.nvRequest = nvRequest;
            this.handler = handler;
        }

        @Override
        public void onRequestStart(Request request) {
            // Start and progress are forwarded only when the listener also implements
            // RequestListener.
            if (handler instanceof RequestListener) {
                ((DataListener<HttpRequest, HttpResponse2>) handler).onRequestStart(req);
            }
        }

        @Override
        public void onRequestProgress(Request request, int p, int total) {
            if (handler instanceof RequestListener) {
                ((DataListener<HttpRequest, HttpResponse2>) handler).onRequestProgress(req, p, total);
            }
        }

        @Override
        public void onRequestFinish(Request request, Response response) {
            // The listener is notified before the entry is removed, so during the callback the
            // request still counts as running and a re-exec of the same instance would be
            // rejected.
            handler.onRequestFinish(req, transferResponse(response));
            runningRequests.remove(req);
        }

        @Override
        public void onRequestFailed(Request request, Response response) {
            handler.onRequestFailed(req, transferResponse(response));
            runningRequests.remove(req);
        }
    }
}
