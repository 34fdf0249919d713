/*
 * Sends IPLocateQuery requests to one endpoint built from MapSearchConfig.getBaseUrl() when the
 * object is constructed. getIPLocate blocks and returns an IPLocateResult, and any failure becomes
 * a logged MTMapException. getIPLocateAsync sends a request only while a listener is set and
 * delivers the outcome through SearchCallback.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IIPLocateSearch;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateQuery;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateResult;
import com.sankuai.meituan.mapsdk.search.locate.IPLocateSearch;

public final class IPLocateSearchImpl extends BaseSearchRequester implements IIPLocateSearch {

    public static ChangeQuickRedirect changeQuickRedirect; // 变更patch

    /**
     * Built once in the constructor; it stays null if the constructor's dispatch path returns
     * early.
     */
    private String url;

    private IPLocateSearch.OnSearchListener listener;

    public IPLocateSearchImpl(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5e5e749cfaa296db7944f4118faba4be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5e5e749cfaa296db7944f4118faba4be");
            return;
        }
        url = MapSearchConfig.getBaseUrl() + "/v1/iplocate";
    }

    @Override
    public IPLocateResult getIPLocate(@NonNull IPLocateQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "4c98206ecd1542bcaf807c2fc70e81b9", 4611686018427387904L)) {
            return (IPLocateResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "4c98206ecd1542bcaf807c2fc70e81b9");
        }
        // Every exception is caught, printed, converted by toMapException, reported with the
        // endpoint's path and rethrown as MTMapException.
        try {
            return httpClient.execute(url, buildParams(query.getKey()),
                    buildRequestBody(query, false), IPLocateResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            MTMapException exception = toMapException(e);
            SearchReporter.logSearchError(SearchReporter.parsePath(url), query, exception);
            throw exception;
        }
    }

    @Override
    public void getIPLocateAsync(@NonNull final IPLocateQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "1756c38bfe95c83ef23025e3c7ab7ec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "1756c38bfe95c83ef23025e3c7ab7ec3");
            return;
        }
        // With no listener registered, nothing is sent and the call has no effect.
        if (listener != null) {
            httpClient.execute(url, buildParams(query.getKey()), buildRequestBody(query, false), new SearchCallback<IPLocateResult>(url, query) {
                @Override
                public void onResult(IPLocateResult data, int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "f7aeac04acebca2e24660cc06ee68766", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "f7aeac04acebca2e24660cc06ee68766");
                        return;
                    }
                    // The field is read once into a local, so the null check and the call act on
                    // the same listener even if setOnSearchListener runs on another thread in
                    // between.
                    IPLocateSearch.OnSearchListener current = listener;
                    if (current != null) {
                        current.onIPLocateSearched(query, data, errorCode);
                    }
                }
            });
        }
    }

    /**
     * This also affects requests already in flight, because their callbacks read this field when
     * the result arrives.
     */
    @Override
    public void setOnSearchListener(IPLocateSearch.OnSearchListener listener) {
        this.listener = listener;
    }

}
