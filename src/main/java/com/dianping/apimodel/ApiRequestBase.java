/*
 * Builds a typed MApiResponse request for a path that a subclass supplies. It carries a cache
 * policy that defaults to NORMAL, alongside the decoder, cacheable flag and parameter fields
 * inherited from ApiRequestSupport. createRequest reads the subclass path and creates a
 * MapiRequest. It then attaches request processors chosen by the logging, gzip, rc-status and
 * parameter flags, and rejects any protocolType other than 1.
 */
package com.dianping.apimodel;

import com.dianping.babel.BabelConfig2;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;

@SuppressWarnings("all")
public abstract class ApiRequestBase<T> extends ApiRequestSupport {
    /**
     * Static hook checked at the start of each method here; when PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cachePolicy;

    public ApiRequestBase() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc78999b6874c38b567f6f5a9b05dd34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc78999b6874c38b567f6f5a9b05dd34");
            return;
        }
        // Default read by createRequest unless a caller assigns another policy first.
        this.cachePolicy = CachePolicy.NORMAL;
    }

    @Override // com.dianping.apimodel.ApiRequestSupport
    public MApiResponse<T> createRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "820c7e0edc70bb7abbed40f38570631c", 4611686018427387904L)) {
            return (MApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "820c7e0edc70bb7abbed40f38570631c");
        }
        String path = getPath();
        // protocolType is an int field that Java starts at 0, so it must be set to 1 before this
        // call or the method reaches the exception below.
        if (this.protocolType == 1) {
            MapiRequest mapiRequest = (MapiRequest) MapiRequest.create(path, this.cachePolicy, this.cache);
            mapiRequest.setPath(path);
            mapiRequest.setCacheable(this.cacheable);
            // Processors are added in the order logging, gzip, rc, params, each only when its
            // condition holds; with every flag false and no parameters, none is attached.
            if (this.loggingEnabled) {
                mapiRequest.addRequestProcessor(new MapiRequest.RequestInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dianping.dataservice.mapi.MapiRequest.RequestInterceptor
                    public Request processRequest(Request request) {
                        Object[] objArr = {request};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a74a80bf923943664a68032683465ad", 4611686018427387904L)) {
                            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a74a80bf923943664a68032683465ad");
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
            if (hasParams()) {
                mapiRequest.addRequestProcessor(ApiInterceptors.paramsInterceptor(this.queryString, this.requestBody, this.headerNames));
            }
            return mapiRequest;
        }
        throw new IllegalArgumentException("protocolType not specified");
    }

    /**
     * Supplies the path passed to both MapiRequest.create and setPath.
     */
    public abstract String getPath();
}
