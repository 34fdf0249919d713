/*
 * Plans walking routes through the /v1/routeplan/walking endpoint, either blocking or with a
 * callback. The constructor builds the endpoint URL once from ApiHost's base URL, and both search
 * methods share it. Requests carry headers from the query's key, parameters from toParamMap(query,
 * true) and a body from toRequestBody(query). The blocking searchRoute returns the parsed
 * WalkingRouteResult or throws MTMapException after reporting it, while searchRouteAsync delivers
 * to the listener present when the response comes back.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IWalkingRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteSearch;

public final class WalkingRouteSearchImpl extends MapSearchBase implements IWalkingRouteSearch {

    /**
     * Robust hot-patch hook; when PatchProxy reports a patch for a method, accessDispatch runs it
     * in place of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in the constructor's unpatched branch; every request and error report uses it.
     */
    private String searchUrl;
    /**
     * Read at callback time only; null drops async results.
     */
    private WalkingRouteSearch.OnSearchListener listener;

    public WalkingRouteSearchImpl(@NonNull Context c) {
        super(c);
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false,
                "7b4c0d37216653ae928641984b6d4331", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect,
                    false, "7b4c0d37216653ae928641984b6d4331");
        } else {
            // The path is appended directly to the base URL, so a trailing slash on the base would
            // leave a doubled slash.
            searchUrl = ApiHost.getBaseUrl() + "/v1/routeplan/walking";
        }
    }

    @Override
    public WalkingRouteResult searchRoute(@NonNull WalkingRouteQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "38aa97372c645e767d5b6317173e665d", 4611686018427387904L)) {
            return (WalkingRouteResult) PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "38aa97372c645e767d5b6317173e665d");
        } else {
            try {
                // Sends both URL parameters, with the true flag, and a request body derived from
                // the same query, and parses the reply as WalkingRouteResult.
                return HttpRequester.requestWithBody(searchUrl, getHeaders(query.getKey()),
                        toParamMap(query, true), toRequestBody(query), WalkingRouteResult.class);
            } catch (final Exception e) {
                e.printStackTrace();
                final MTMapException e1 = toMTMapException(e);
                ErrorReporter.report(ErrorReporter.sourceOf(searchUrl), query, e1);
                throw e1;
            }
        }
    }

    @Override
    public void searchRouteAsync(@NonNull final WalkingRouteQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "01973e6f56f5f3026a7756c38390816f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect,
                    false, "01973e6f56f5f3026a7756c38390816f");
        } else {
            // Non-blocking: builds the same headers, parameters and body as searchRoute, and the
            // callback holds the URL and query so onResult can return the query with the result.
            HttpRequester.requestWithBodyAsync(searchUrl, getHeaders(query.getKey()),
                    toParamMap(query, true), toRequestBody(query),
                    new SearchCallback<WalkingRouteResult>(searchUrl, query) {
                        @Override
                        public void onResult(WalkingRouteResult result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "3333ce0dfa9022a5c19be7549d9a1449",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "3333ce0dfa9022a5c19be7549d9a1449");
                            } else if (WalkingRouteSearchImpl.this.listener != null) {
                                WalkingRouteSearchImpl.this.listener.onRouteSearched(query, result, status);
                            }
                        }
                    });
        }
    }

    @Override
    public void setOnSearchListener(WalkingRouteSearch.OnSearchListener listener) {
        // Replaces the previous listener; setting null stops later async deliveries.
        this.listener = listener;
    }

}
