/*
 * Builds an untyped MApiResponse request whose parameter names come from the subclass via
 * getParamNames, using MapiRequest.createWithParams with the inherited decoder. Apart from that
 * creation step, and calling setCacheEnabled without any cache policy, createRequest attaches the
 * same processors as ApiRequestBase under the same flags. Like ApiRequestBase, it rejects any
 * protocolType other than 1.
 */
package com.dianping.apimodel;

import com.dianping.babel.BabelConfig2;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;

@SuppressWarnings("all")
public abstract class ApiRequestWithParams extends ApiRequestSupport {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ApiRequestWithParams() {
    }

    @Override // com.dianping.apimodel.ApiRequestSupport
    public MApiResponse createRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy accepts the static hook, its dispatched result replaces everything
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f96286db955b70610a5bcd2e913aebd1", 4611686018427387904L)) {
            return (MApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f96286db955b70610a5bcd2e913aebd1");
        }
        String path = getPath();
        // Only protocol type 1 is handled; the inherited field defaults to 0, which leads to the
        // exception.
        if (this.protocolType == 1) {
            // The subclass path and parameter names are both read here on every call, so each
            // request reflects their current values.
            MapiRequest mapiRequest = (MapiRequest) MapiRequest.createWithParams(path, this.cache, getParamNames());
            mapiRequest.setCacheEnabled(this.cacheable);
            if (this.loggingEnabled) {
                mapiRequest.addRequestProcessor(new MapiRequest.RequestInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dianping.dataservice.mapi.MapiRequest.RequestInterceptor
                    public Request processRequest(Request request) {
                        Object[] objArr = {request};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3db7e034ba582ad45cf6c596d0ffc68", 4611686018427387904L)) {
                            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3db7e034ba582ad45cf6c596d0ffc68");
                        }
                        return ApiInterceptors.logRequest(request);
                    }
                });
            }
            if (this.gzipEnabled) {
                mapiRequest.addRequestProcessor(ApiInterceptors.gzipInterceptor());
            }
            if (BabelConfig2.isRcStatus()) {
                mapiRequest.addRequestProcessor(ApiInterceptors.rcInterceptor());
            }
            // Added last, and only when hasParams finds a query string, a body or header names to
            // pass.
            if (hasParams()) {
                mapiRequest.addRequestProcessor(ApiInterceptors.paramsInterceptor(this.queryString, this.requestBody, this.headerNames));
            }
            return mapiRequest;
        }
        throw new IllegalArgumentException("protocolType not specified");
    }

    public abstract String getPath();

    /**
     * Names handed to createWithParams, which receives this result as returned.
     */
    public abstract String[] getParamNames();
}
