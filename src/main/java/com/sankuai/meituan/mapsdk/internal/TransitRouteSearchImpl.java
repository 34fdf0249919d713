/*
 * Plans public-transit routes through the /v1/routeplan/transit endpoint, either blocking or with
 * a callback. The constructor builds the endpoint URL once from ApiHost's base URL, and both
 * search methods reuse it. Each request sends headers from the query's key, URL parameters from
 * toParamMap(query, true) and a body from toRequestBody(query) through HttpRequester's with-body
 * calls. The blocking call returns a TransitRouteResult or throws MTMapException, while the async
 * call hands results to the listener set when the response arrives.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.ITransitRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.TransitRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.TransitRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.TransitRouteSearch;

public final class TransitRouteSearchImpl extends MapSearchBase implements ITransitRouteSearch {

    /**
     * Robust hot-patch hook checked by each PatchProxy call below; a loaded patch for a method
     * replaces that method's body through accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only on the constructor's unpatched path, then used as both request target and
     * error-report source.
     */
    private String searchUrl;
    /**
     * Looked up per async response; null means async results are dropped.
     */
    private TransitRouteSearch.OnSearchListener listener;

    public TransitRouteSearchImpl(@NonNull final Context c) {
        super(c);
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false,
                "3b20e64926b5cca0085677cd9f0786bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect,
                    false, "3b20e64926b5cca0085677cd9f0786bb");
        } else {
            // Plain concatenation onto the base URL, so the base must not end in a slash or the
            // path gets a doubled slash.
            searchUrl = ApiHost.getBaseUrl() + "/v1/routeplan/transit";
        }
    }

    @Override
    public TransitRouteResult searchRoute(@NonNull TransitRouteQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "1974b43f407e7f4e053587d16d6a54cd", 4611686018427387904L)) {
            return (TransitRouteResult) PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "1974b43f407e7f4e053587d16d6a54cd");
        } else {
            try {
                // The query feeds three parts: its key for headers, params with the true flag, and
                // a separately built request body, all parsed into TransitRouteResult.
                return HttpRequester.requestWithBody(searchUrl, getHeaders(query.getKey()),
                        toParamMap(query, true), toRequestBody(query), TransitRouteResult.class);
            } catch (final Exception e) {
                e.printStackTrace();
                final MTMapException e1 = toMTMapException(e);
                ErrorReporter.report(ErrorReporter.sourceOf(searchUrl), query, e1);
                throw e1;
            }
        }
    }

    @Override
    public void searchRouteAsync(@NonNull final TransitRouteQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "962617e6964f5e35df393464c16c161f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect,
                    false, "962617e6964f5e35df393464c16c161f");
        } else {
            // Returns at once; the same three request parts as the blocking call are sent, and the
            // callback keeps the URL and query for onResult.
            HttpRequester.requestWithBodyAsync(searchUrl, getHeaders(query.getKey()),
                    toParamMap(query, true), toRequestBody(query),
                    new SearchCallback<TransitRouteResult>(searchUrl, query) {
                        @Override
                        public void onResult(TransitRouteResult result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "9f5505b886fa7791ac4a120d1217338f",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "9f5505b886fa7791ac4a120d1217338f");
                            } else if (TransitRouteSearchImpl.this.listener != null) {
                                TransitRouteSearchImpl.this.listener
                                        .onRouteSearched(query, result, status);
                            }
                        }
                    });
        }
    }

    @Override
    public void setOnSearchListener(TransitRouteSearch.OnSearchListener listener) {
        // Overwrites any earlier listener; null disables delivery of later async results.
        this.listener = listener;
    }

}
