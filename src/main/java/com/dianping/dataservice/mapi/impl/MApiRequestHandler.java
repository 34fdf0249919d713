/*
 * Bridges network request status callbacks to a DataListener that works on MapiRequest and
 * MapiResponse. Each handler holds one MapiRequest with its listener, and start and progress
 * events reach that listener only when it is also a RequestListener. On finish or failure the
 * network Response is converted to a MapiResponse and delivered, except for status 401. Failures
 * first pass through the request's own interceptor and then the global InterceptorManager filters,
 * any of which can consume them. Both terminal callbacks then remove the entry from the shared
 * handlers map and, when logging is enabled, record timing steps.
 */
package com.dianping.dataservice.mapi.impl;

import android.os.SystemClock;

import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.RequestListener;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.interceptors.InterceptorManager;
import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.dataservice.mapi.utils.MapiRequestUtils;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestStatusListener;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MApiRequestHandler implements RequestStatusListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the network-level request paired with mapiRequest, while the callbacks log against
     * the Request argument they receive.
     */
    public Request request;
    /**
     * This map of in-flight handlers is supplied by the creator, and both onRequestFinish and
     * onRequestFailed remove the entry keyed by mapiRequest.
     */
    protected ConcurrentHashMap<HttpRequest, MApiRequestHandler> handlers;
    private DataListener<MapiRequest, MapiResponse> listener;
    private MapiRequest mapiRequest;
    private DefaultMApiService service;
    /**
     * This request-specific filter is consulted first in onRequestFailed, before any global
     * filter.
     */
    private InterceptorManager.InterceptFilter interceptor;

    public MApiRequestHandler(MapiRequest mapiRequest, Request request, DataListener<MapiRequest, MapiResponse> dataListener,
                              ConcurrentHashMap<HttpRequest, MApiRequestHandler> concurrentHashMap, DefaultMApiService defaultMApiService,
                              InterceptorManager.InterceptFilter interceptFilter) {
        Object[] objArr = {mapiRequest, request, dataListener, concurrentHashMap, defaultMApiService, interceptFilter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a replacement, the call is dispatched there and every field below
        // stays unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32d62daa8baec50096237a046f07729b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32d62daa8baec50096237a046f07729b");
            return;
        }
        this.mapiRequest = mapiRequest;
        this.request = request;
        this.listener = dataListener;
        this.handlers = concurrentHashMap;
        this.service = defaultMApiService;
        this.interceptor = interceptFilter;
    }

    @Override
    public void onRequestStart(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74a00350869766c2ecc819f7336946c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74a00350869766c2ecc819f7336946c8");
            return;
        }
        // The timestamp is taken before the listener call, so the logged step measures only the
        // listener's own time.
        long currentTime = SystemClock.elapsedRealtimeNanos();
        if (this.listener instanceof RequestListener) {
            ((RequestListener) this.listener).onRequestStart(this.mapiRequest);
        }

        if (MapiConfig.getInstance().isLogEnabled()) {
            MApiLogger.logStep("执行OnStart回调", request, SystemClock.elapsedRealtimeNanos() - currentTime);
        }
    }

    @Override
    public void onRequestProgress(Request request, int i, int i2) {
        Object[] objArr = {request, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "489a6a8907b03712bcadc855646bd078", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "489a6a8907b03712bcadc855646bd078");
            return;
        }
        long currentTime = SystemClock.elapsedRealtimeNanos();
        if (this.listener instanceof RequestListener) {
            ((RequestListener) this.listener).onRequestProgress(this.mapiRequest, i, i2);
        }

        if (MapiConfig.getInstance().isLogEnabled()) {
            // The percentage is i times 100 over i2 as a float, so i=512 and i2=2048 give
            // 51200/2048 = 25.0, which is then passed to formatFloat.
            MApiLogger.logStep("请求进度(" + MApiLogger.formatFloat((i * 100.0f) / i2) + "%)", request, SystemClock.elapsedRealtimeNanos() - currentTime);
        }
    }

    @Override
    public void onRequestFinish(Request request, Response response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dfcee614ef3b11c4d1d8040b4699edaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dfcee614ef3b11c4d1d8040b4699edaf");
            return;
        }
        long currentTime = SystemClock.elapsedRealtimeNanos();

        // 401 不回调给 listener
        if (response.statusCode() == 401) {
        } else if (this.listener != null) {
            // Conversion happens only when a listener exists, so a 401 status skips both
            // conversion and delivery but still falls through to the map removal below.
            MapiResponse convertResponse = MapiRequestUtils.convertResponse(response);
            if (MapiConfig.getInstance().isLogEnabled()) {
                MApiLogger.logStep("成功结果完成转换", request, SystemClock.elapsedRealtimeNanos() - currentTime);
            }
            this.listener.onRequestFinish(this.mapiRequest, convertResponse);
        } else {
            // Without a listener the response is dropped, and only a warning carrying the request
            // URL is written to Logan.
            Logan.w("mapi handler is null --> url: " + this.mapiRequest.url(), 3);
        }
        // This runs on every path, including 401 and a missing listener, so the entry is released
        // whatever happened to the response.
        this.handlers.remove(this.mapiRequest);
        if (MapiConfig.getInstance().isLogEnabled()) {
            MApiLogger.logFinish("Success", request);
        }
    }

    @Override
    public void onRequestFailed(Request request, Response response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b499412da360eda53de43f94483386f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b499412da360eda53de43f94483386f7");
            return;
        }
        long currentTime = SystemClock.elapsedRealtimeNanos();
        // 401 不回调给 listener
        if (response.statusCode() == 401) {
        } else if (this.listener != null) {
            // As in onRequestFinish, conversion and interception are skipped for a 401 status or a
            // missing listener.
            MapiResponse convertResponse = MapiRequestUtils.convertResponse(response);
            if (MapiConfig.getInstance().isLogEnabled()) {
                MApiLogger.logStep("失败结果完成转换", request, SystemClock.elapsedRealtimeNanos() - currentTime);
            }
            // 先交给本请求的拦截器，未处理时再依次交给全局拦截器
            boolean matches = this.interceptor.matches(this.service, this.mapiRequest, this.listener, convertResponse);
            // Global filters are checked in list order, null entries are skipped, and the first
            // filter returning true ends the loop.
            if (!matches) {
                List<InterceptorManager.InterceptFilter> interceptFilters = InterceptorManager.getInstance().getFilters();
                for (int i = 0; i < interceptFilters.size(); i++) {
                    InterceptorManager.InterceptFilter interceptFilter = interceptFilters.get(i);
                    if (interceptFilter != null && interceptFilter.matches(this.service, this.mapiRequest, this.listener, convertResponse)) {
                        matches = true;
                        break;
                    }
                }
            }
            // The listener sees the failure only when neither the request's interceptor nor any
            // global filter claimed it.
            if (!matches) {
                this.listener.onRequestFailed(this.mapiRequest, convertResponse);
            }
        } else {
            Logan.w("mapi handler is null --> url: " + this.mapiRequest.url(), 3);
        }
        // Removal mirrors onRequestFinish, so an intercepted failure or a 401 failure still clears
        // the in-flight entry.
        this.handlers.remove(this.mapiRequest);
        if (MapiConfig.getInstance().isLogEnabled()) {
            MApiLogger.logFinish("Failed", request);
        }
    }
}
