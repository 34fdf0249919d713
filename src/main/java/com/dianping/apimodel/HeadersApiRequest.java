/*
 * Builds a MapiRequest that carries extra headers, for subclasses that supply both a URL and a
 * header array. It follows the same steps as ApiRequest2 but calls MapiRequest.createWithHeaders
 * with getHeaders. It takes no cache policy and applies the secure flag through setSecureMode.
 */
package com.dianping.apimodel;

import com.dianping.babel.BabelSwitch;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class HeadersApiRequest extends BaseApiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The header array is read on each createRequest call and passed to
     * MapiRequest.createWithHeaders together with the cache factory.
     */
    public abstract String[] getHeaders();

    public abstract String getUrl();

    @Override
    public MapiRequest createRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HeadersApiRequest.changeQuickRedirect;
        // Robust hot-patch hook: a registered patch replaces this method's result and skips the
        // building below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f96286db955b70610a5bcd2e913aebd1", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f96286db955b70610a5bcd2e913aebd1");
        }
        String url = getUrl();
        MapiRequest b;
        // Any protocolType other than 1, including the unset default of 0, ends in the
        // IllegalArgumentException below.
        if (this.protocolType == 1) {
            b = (MapiRequest) MapiRequest.createWithHeaders(url, this.cache, getHeaders());
            b.setSecureMode(this.secure);
            if (this.useRequestFilter) {
                b.addInterceptor(new MapiRequest.RequestInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Request processRequest(Request request) {
                        Object[] objArr = new Object[]{request};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, redirect, false, "d3db7e034ba582ad45cf6c596d0ffc68", 4611686018427387904L)) {
                            return (Request) PatchProxy.accessDispatch(objArr, this, redirect, false, "d3db7e034ba582ad45cf6c596d0ffc68");
                        }
                        return ChartItem.filterRequest(request);
                    }
                });
            }
            // The cache, Babel and cache-parameter interceptors follow the filter. Each is added
            // only when cacheEnabled, the global BabelSwitch or hasParams is true.
            if (this.cacheEnabled) {
                b.addInterceptor(ChartItem.cacheInterceptor());
            }
            if (BabelSwitch.isEnabled()) {
                b.addInterceptor(ChartItem.babelInterceptor());
            }
            if (hasParams()) {
                b.addInterceptor(ChartItem.cacheParamsInterceptor(this.cacheName, this.cacheKey, this.cacheTags));
            }
            return b;
        }
        throw new IllegalArgumentException("protocolType not specified");
    }
}
