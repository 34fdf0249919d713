/*
 * Applies the per-request RequestInterceptor carried in the request's MapiRequest tag, but only
 * while MapiConfig reports the risk SDK unavailable; otherwise the request passes untouched.
 * processRequest checks the config, getTagProcessor pulls the processor out of the tag, and
 * applyProcessor runs it. If the processor throws or returns null, the original request is kept.
 * Responses are returned as they are.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;

/**
 * 拦截需要强制加签的请求, 安全盾可用时不做处理.
 */
public class MapiForceSignInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapiForceSignInterceptor() {
        // The name goes to BaseInterceptor before the patch check because a Java constructor must
        // call super first.
        super("Mapi Force Sign");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cb91e5edfe0e41651ae86fb52a7dd5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cb91e5edfe0e41651ae86fb52a7dd5d");
            return;
        }
    }

    /**
     * Does nothing when the risk SDK is available. Otherwise it runs the RequestInterceptor
     * carried in the request's MapiRequest tag, if there is one.
     */
    @NonNull
    @Override
    public Request processRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "45a4e5c23f02726874676828189c4e28", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "45a4e5c23f02726874676828189c4e28");
        }
        // Read on every request, so a config change applies from the next request on.
        if (MapiConfig.getInstance().isRiskAvailable()) {
            return request;
        }
        MapiRequest.RequestInterceptor processor = getTagProcessor(request);
        return applyProcessor(request, processor);
    }

    @NonNull
    @Override
    public Response processResponse(Response response) {
        // Responses are not changed by this interceptor.
        return response;
    }

    /**
     * Returns null when the tag is missing or isn't an MapiRequest. A null processor leaves
     * the request as it is.
     */
    @Nullable
    private MapiRequest.RequestInterceptor getTagProcessor(@NonNull Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "0af241795e6a7b43305df30d093bc6b9", 4611686018427387904L)) {
            return (MapiRequest.RequestInterceptor) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "0af241795e6a7b43305df30d093bc6b9");
        }
        MapiRequest.RequestInterceptor processor = null;
        Object tag = request.tag();
        if (tag instanceof MapiRequest) {
            MapiRequest extras = (MapiRequest) tag;
            processor = extras.getRequestInterceptor();
        }
        return processor;
    }


    /**
     * Always returns a non-null request: for example, if the processor throws, the stack trace is
     * printed and the input request is returned, so a faulty processor cannot stop the request.
     */
    @NonNull
    private Request applyProcessor(@NonNull Request request, @Nullable MapiRequest.RequestInterceptor processor) {
        if (PatchProxy.isSupport(new Object[]{request, processor}, this, changeQuickRedirect, false, "dcb61b179cc195fb9ca584abda8dbb1b", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request, processor}, this, changeQuickRedirect, false, "dcb61b179cc195fb9ca584abda8dbb1b");
        }
        if (processor != null) {
            Request processed;
            // Throwable is caught, not just Exception, so errors raised by the processor are
            // swallowed here as well.
            try {
                processed = processor.processRequest(request);
            } catch (Throwable e) {
                e.printStackTrace();
                processed = null;
            }
            // A null result from the processor is handled like a failure and keeps the original
            // request.
            if (processed != null) {
                return processed;
            }
        }
        return request;
    }
}
