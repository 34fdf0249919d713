/*
 * Hands every request to one RequestInterceptor given at construction and returns whatever it
 * produces, while responses pass through unchanged. There is no config check or exception handling
 * here, so the processor's result and any exception it throws go straight to the caller.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;

/**
 * 用户自定义预处理请求的拦截器
 */
public class MapiPreProcessInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and used for each request.
     */
    private MapiRequest.RequestInterceptor processor;

    public MapiPreProcessInterceptor(MapiRequest.RequestInterceptor processor) {
        super("Mapi Pre Process");
        if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, false, "1934bc7c1f5f925d15aa070ce651132e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, false, "1934bc7c1f5f925d15aa070ce651132e");
            return;
        }
        this.processor = processor;
    }

    @NonNull
    @Override
    public Request processRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "166af2351db26dfa77418b65eaea82f9", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "166af2351db26dfa77418b65eaea82f9");
        }
        return processor.processRequest(request);
    }

    @NonNull
    @Override
    public Response processResponse(Response response) {
        return response;
    }
}
