/*
 * Carries an API call's context in one of two forms: a direct ApiContext, or a map view plus a
 * result callback. The notify methods send results to whichever target is present, while the
 * getters resolve an ApiContext either directly or through the map view's own context.
 */
package com.meituan.msi.lib.map.api;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.lib.map.api.open.MapOpenApi;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.msi.page.IPage;

/**
 * 地图调用的上下文：来自ApiContext，或来自MsiMapView与结果回调。
 */
public class MapRequestContext {
    private ApiContext request;
    private MsiMapView mapView;
    private MapOpenApi.IMapResult mapResult;

    private int index = -1;

    public MapRequestContext(ApiContext request) {
        this.request = request;
    }

    public MapRequestContext(MsiMapView mapView, MapOpenApi.IMapResult mapResult) {
        this.mapView = mapView;
        this.mapResult = mapResult;
    }


    /**
     * Each constructor fills only one of the two paths, so normally only one side receives the
     * error.
     */
    public void notifyError(int code, String msg) {
        if (request != null) {
            request.onError(code, msg);
        }
        if (mapResult != null) {
            mapResult.onError(code, msg);
        }
    }

    /**
     * Only the ApiContext path can send messages; a context built from a map view and callback
     * drops them.
     */
    public void sendMessage(String message) {
        if (request != null) {
            request.sendMessage(message);
        }
    }

    public Activity getActivity() {
        ApiContext request = resolveRequest();
        return request != null ? request.getActivity() : null;
    }

    public <T> void notifySuccess(T result) {
        if (request != null) {
            request.onSuccess(result);
        }
        if (mapResult != null) {
            mapResult.onSuccess(result);
        }
    }

    /**
     * Only callbacks that also implement IMapAnimateResult hear about animation end; the
     * ApiContext path is never told.
     */
    public void notifyAnimateEnd(Object result) {
        if (mapResult != null && mapResult instanceof MapOpenApi.IMapAnimateResult) {
            ((MapOpenApi.IMapAnimateResult) mapResult).onAnimateEnd(result);
        }
    }

    public ApiRequest getApiRequest() {
        ApiContext request = resolveRequest();
        return request != null ? request.apiRequest : null;
    }

    public JsonObject getUiArgs() {
        ApiContext request = resolveRequest();
        return request != null ? request.getUIArgs() : null;
    }

    public ApiContext getRequest() {
        return resolveRequest();
    }

    /**
     * Prefers its own ApiContext; otherwise it asks the map view's context, which may itself
     * resolve through its own view, and returns null when either link is missing.
     */
    private ApiContext resolveRequest() {
        if (request != null) {
            return request;
        }
        if (mapView != null) {
            MapRequestContext mapRequestContext = mapView.getMsiMapContext();
            if (mapRequestContext != null) {
                return mapRequestContext.getRequest();
            }
        }
        return null;
    }

    public IPage getPage(int pageId) {
        ApiContext request = resolveRequest();
        return request != null ? request.getPage(pageId) : null;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
