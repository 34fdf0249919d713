/*
 * Builds a MapiRequest from the URL a subclass supplies and the cache, security and filter
 * settings held in BaseApiRequest. A caller sets protocolType, the flags and the cache fields,
 * then calls createRequest. The URL comes from the subclass's getUrl, and priority (NORMAL unless
 * changed) is passed as the cache policy. Interceptors are attached according to those settings
 * before the request is returned.
 */
package com.dianping.apimodel;

import com.dianping.babel.BabelSwitch;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ApiRequest2<T> extends BaseApiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache policy handed to MapiRequest.create; it is public so a caller can replace the NORMAL
     * default before calling createRequest.
     */
    public CachePolicy priority;

    public abstract String getUrl();

    public ApiRequest2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ApiRequest2.changeQuickRedirect;
        // Robust hot-patch hook: when a patch is registered for this constructor, PatchProxy runs
        // it and returns early, so the default priority below is not set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc78999b6874c38b567f6f5a9b05dd34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc78999b6874c38b567f6f5a9b05dd34");
            return;
        }
        this.priority = CachePolicy.NORMAL;
    }

    @Override
    public MapiRequest<T> createRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ApiRequest2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "820c7e0edc70bb7abbed40f38570631c", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "820c7e0edc70bb7abbed40f38570631c");
        }
        String url = getUrl();
        MapiRequest b;
        // Only protocol type 1 is handled. Any other value, including the field's default of 0
        // when nothing sets it, falls through to the exception.
        if (this.protocolType == 1) {
            b = (MapiRequest) MapiRequest.create(url, this.priority, this.cache);
            b.setUrl(url);
            b.setSecure(this.secure);
            // Interceptors are added in a fixed order: request filter, cache, Babel, then cache
            // parameters, each only when its condition holds.
            if (this.useRequestFilter) {
                b.addInterceptor(new MapiRequest.RequestInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Request processRequest(Request request) {
                        Object[] objArr = new Object[]{request};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, redirect, false, "5a74a80bf923943664a68032683465ad", 4611686018427387904L)) {
                            return (Request) PatchProxy.accessDispatch(objArr, this, redirect, false, "5a74a80bf923943664a68032683465ad");
                        }
                        return ChartItem.filterRequest(request);
                    }
                });
            }
            if (this.cacheEnabled) {
                b.addInterceptor(ChartItem.cacheInterceptor());
            }
            if (BabelSwitch.isEnabled()) {
                b.addInterceptor(ChartItem.babelInterceptor());
            }
            // hasParams is true when any one of cacheName, cacheKey or cacheTags is set, and then
            // all three are passed together even if some are empty.
            if (hasParams()) {
                b.addInterceptor(ChartItem.cacheParamsInterceptor(this.cacheName, this.cacheKey, this.cacheTags));
            }
            return b;
        }
        throw new IllegalArgumentException("protocolType not specified");
    }
}
