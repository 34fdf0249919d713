/*
 * Runs POI searches within a polygon against one endpoint under ApiHost's base URL, in the same
 * way as the nearby search. The URL is built once in the constructor, and each search sends it to
 * HttpRequester with headers from the query's key and the query's parameter map. A blocking call
 * returns the PolygonPoiResult or throws MTMapException after reporting the failure. An async call
 * returns at once and later gives the result and error code to the current listener, if there is
 * one.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IPolygonPoiSearch;
import com.sankuai.meituan.mapsdk.search.poisearch.PolygonPoiQuery;
import com.sankuai.meituan.mapsdk.search.poisearch.PolygonPoiResult;
import com.sankuai.meituan.mapsdk.search.poisearch.PolygonPoiSearch;

public final class PolygonPoiSearchImpl extends MapSearchBase implements IPolygonPoiSearch {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * May be null; the async callback checks it each time a reply comes in.
     */
    private PolygonPoiSearch.OnSearchListener listener;

    public PolygonPoiSearchImpl(@NonNull Context context) {
        super(context);
        // Hot-patch dispatch: a loaded patch replaces this body
        Object[] args = {context};
        ChangeQuickRedirect redirect = PolygonPoiSearchImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d066b4b723164a5aace7fb0ba3d9d473",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d066b4b723164a5aace7fb0ba3d9d473");
            return;
        }
        this.url = ApiHost.getBaseUrl() + "/v1/search/polygon";
    }

    @Override
    public PolygonPoiResult searchPolygon(@NonNull PolygonPoiQuery query) throws MTMapException {
        Object[] args = {query};
        ChangeQuickRedirect redirect = PolygonPoiSearchImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6609885696ab376c37868b2c07a080f1",
                4611686018427387904L)) {
            // When a patch takes the call, its return value is cast to the result type and the
            // request below is never sent.
            return (PolygonPoiResult) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6609885696ab376c37868b2c07a080f1");
        }
        try {
            return HttpRequester.request(url, getHeaders(query.getKey()), toParamMap(query, false),
                    PolygonPoiResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Whatever was thrown is mapped to one exception type, so the declared throws clause
            // holds for every failure.
            MTMapException ex = toMTMapException(e);
            ErrorReporter.report(ErrorReporter.tagOf(url), query, ex);
            throw ex;
        }
    }

    @Override
    public void searchPolygonAsync(@NonNull PolygonPoiQuery query) {
        Object[] args = {query};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "62b2d7c1404f4ca19edaa7a48ef6c94c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "62b2d7c1404f4ca19edaa7a48ef6c94c");
            return;
        }
        // The callback is also given the URL and query, and onResult forwards the original query
        // so the listener can tell which search a reply belongs to.
        HttpRequester.request(url, getHeaders(query.getKey()), toParamMap(query, false), new SearchCallback<PolygonPoiResult>(url, query) {
            @Override
            public void onResult(PolygonPoiResult result, int errorCode) {
                if (PolygonPoiSearchImpl.this.listener != null) {
                    PolygonPoiSearchImpl.this.listener.onPoiSearched(query, result, errorCode);
                }
            }
        });
    }

    @Override
    public void setOnSearchListener(PolygonPoiSearch.OnSearchListener listener) {
        this.listener = listener;
    }
}
