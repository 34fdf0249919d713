/*
 * Runs driving route searches against one endpoint, either blocking or queued. Both paths send the
 * query's key as the only parameter and the whole query as a JSON body, with headers derived from
 * the key. The blocking path reports and rethrows failures as MTMapException. The queued path
 * hands each result and error code to whatever listener is set when the callback runs.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IDrivingRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteSearch;

public final class DrivingRouteSearchImpl extends MapSearchBase implements IDrivingRouteSearch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once per instance in the constructor, from the base URL that ApiHost returns at that
     * moment.
     */
    private String url;
    private DrivingRouteSearch.OnSearchListener listener;

    public DrivingRouteSearchImpl(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0b7f0888f9d9d4e4247c0bb0d550cc51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0b7f0888f9d9d4e4247c0bb0d550cc51");
            return;
        }
        url = ApiHost.getBaseUrl() + "/v1/routeplan/driving";
    }

    @Override
    public DrivingRouteResult searchRoute(@NonNull DrivingRouteQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "a6ce1e039bef74fbd1d6fc11e7e8961e", 4611686018427387904L)) {
            return (DrivingRouteResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "a6ce1e039bef74fbd1d6fc11e7e8961e");
        }
        try {
            // query.getKey() must not be null, because normalizeKey reads its length while the
            // headers are built.
            return starshipClient.execute(url, getHeaders(query.getKey()), toParamMap(query, true), toRequestBody(query), DrivingRouteResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is converted once; the same exception is reported under the API name
            // taken from the URL and then thrown to the caller.
            MTMapException mtMapException = toMTMapException(e);
            ErrorReporter.reportError(ErrorReporter.getApiName(url), query, mtMapException);
            throw mtMapException;
        }
    }

    @Override
    public void searchRouteAsync(@NonNull DrivingRouteQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "d695326e1af578c646388ffcf5c2bfc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "d695326e1af578c646388ffcf5c2bfc8");
            return;
        }
        // Unlike searchRoute, this returns at once and throws no MTMapException; the outcome
        // arrives later through onResult.
        starshipClient.enqueue(url, getHeaders(query.getKey()), toParamMap(query, true), toRequestBody(query), new SearchCallback<DrivingRouteResult>(url, query) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(DrivingRouteResult result, int error) {
                if (PatchProxy.isSupport(new Object[]{result, new Integer(error)}, this, changeQuickRedirect, false, "4b4c1dd948a73768036466764960cacf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Integer(error)}, this, changeQuickRedirect, false, "4b4c1dd948a73768036466764960cacf");
                    return;
                }
                // The listener is read when the result arrives, not when the search is queued, so
                // a listener set or cleared in between decides who receives it. With none set, the
                // result is dropped.
                if (listener != null) {
                    listener.onRouteSearched(query, result, error);
                }
            }
        });
    }

    @Override
    public void setOnSearchListener(DrivingRouteSearch.OnSearchListener listener) {
        this.listener = listener;
    }
}
