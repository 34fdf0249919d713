/*
 * Runs nearby POI searches against one endpoint under ApiHost's base URL, either blocking or
 * through a callback. The constructor builds the URL once. Both search methods send it to
 * HttpRequester with headers from the query's key and the query's parameter map. The blocking path
 * turns any failure into an MTMapException, reports it with the query and rethrows it. The async
 * path passes the result and error code to the listener that is set when the reply arrives.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.INearbyPoiSearch;
import com.sankuai.meituan.mapsdk.search.poisearch.NearbyPoiQuery;
import com.sankuai.meituan.mapsdk.search.poisearch.NearbyPoiResult;
import com.sankuai.meituan.mapsdk.search.poisearch.NearbyPoiSearch;

public final class NearbyPoiSearchImpl extends MapSearchBase implements INearbyPoiSearch {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Read when each async reply arrives, not when the search starts, so setting or clearing it
     * later still takes effect; while it is null, replies are dropped.
     */
    private NearbyPoiSearch.OnSearchListener listener;

    public NearbyPoiSearchImpl(@NonNull Context context) {
        super(context);
        // Hot-patch dispatch: a loaded patch replaces this body
        Object[] args = {context};
        ChangeQuickRedirect redirect = NearbyPoiSearchImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e8363cabe1aba81c5ca80f393b57648f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e8363cabe1aba81c5ca80f393b57648f");
            return;
        }
        // The base URL is read once here, so this string stays fixed for the life of the instance.
        this.url = ApiHost.getBaseUrl() + "/v1/search/nearby";
    }

    @Override
    public NearbyPoiResult searchNearby(@NonNull NearbyPoiQuery query) throws MTMapException {
        Object[] args = {query};
        ChangeQuickRedirect redirect = NearbyPoiSearchImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ab709b5036048ce6d13f90a33d935b71",
                4611686018427387904L)) {
            return (NearbyPoiResult) PatchProxy.accessDispatch(args, this, redirect, false,
                    "ab709b5036048ce6d13f90a33d935b71");
        }
        // Every exception, checked or runtime, is caught, so callers of this method only ever see
        // MTMapException.
        try {
            return HttpRequester.request(url, getHeaders(query.getKey()), toParamMap(query, false),
                    NearbyPoiResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            MTMapException ex = toMTMapException(e);
            // The failure is reported under a tag derived from the URL, together with the query,
            // before the converted exception is rethrown.
            ErrorReporter.report(ErrorReporter.tagOf(url), query, ex);
            throw ex;
        }
    }

    @Override
    public void searchNearbyAsync(@NonNull NearbyPoiQuery query) {
        Object[] args = {query};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0a256f8ea4816a03d08f91384f8f9b04",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0a256f8ea4816a03d08f91384f8f9b04");
            return;
        }
        HttpRequester.request(url, getHeaders(query.getKey()), toParamMap(query, false), new SearchCallback<NearbyPoiResult>(url, query) {
            @Override
            public void onResult(NearbyPoiResult result, int errorCode) {
                if (NearbyPoiSearchImpl.this.listener != null) {
                    NearbyPoiSearchImpl.this.listener.onPoiSearched(query, result, errorCode);
                }
            }
        });

    }

    @Override
    public void setOnSearchListener(NearbyPoiSearch.OnSearchListener listener) {
        this.listener = listener;
    }
}
