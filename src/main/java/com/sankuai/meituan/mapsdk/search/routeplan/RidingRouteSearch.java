/*
 * Entry point for riding route search that passes every call to an inner IRidingRouteSearch, a
 * RidingRouteSearcher built from the Context given to the constructor. A caller either gets a
 * RidingRouteResult straight from searchRoute or starts searchRouteAsync and registers a listener,
 * one for a parsed result or one for a String result. Every method first lets an installed hot
 * patch run in its place. When there is no inner searcher, each method does nothing, and
 * searchRoute returns null.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.RidingRouteSearcher;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IRidingRouteSearch;

public final class RidingRouteSearch implements IRidingRouteSearch {
    // Robust hot-patch hook; a non-null redirect lets a patch replace a method body.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The searcher that all calls go to. It stays null only if a hot patch replaces the
     * constructor body, which the null checks in each method allow for.
     */
    private IRidingRouteSearch mRidingSearch;

    public RidingRouteSearch(@NonNull Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = RidingRouteSearch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "799814a4cfc88166207d4f748727f4b9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "799814a4cfc88166207d4f748727f4b9");
            return;
        }
        if (mRidingSearch == null) {
            mRidingSearch = new RidingRouteSearcher(context);
        }
    }

    @Override
    public RidingRouteResult searchRoute(@NonNull RidingRouteQuery query) throws MTMapException {
        Object[] os = {query};
        ChangeQuickRedirect changeQuickRedirect = RidingRouteSearch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "688b0af167b4057bed555c0ea075da77",
                4611686018427387904L)) {
            return (RidingRouteResult) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "688b0af167b4057bed555c0ea075da77");
        }
        // Returns null instead of throwing when there is no searcher; otherwise any MTMapException
        // from the searcher reaches the caller.
        return mRidingSearch != null ? mRidingSearch.searchRoute(query) : null;
    }

    @Override
    public void searchRouteAsync(@NonNull RidingRouteQuery query) {
        Object[] os = {query};
        ChangeQuickRedirect changeQuickRedirect = RidingRouteSearch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e1d352f6d4339dde4a21acdec21a69da",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e1d352f6d4339dde4a21acdec21a69da");
            return;
        }
        // With no searcher the query is dropped, and this method calls no listener itself.
        if (mRidingSearch != null) {
            mRidingSearch.searchRouteAsync(query);
        }
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = RidingRouteSearch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "06016df4b21a2b7fcde00843a6e60aef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "06016df4b21a2b7fcde00843a6e60aef");
            return;
        }
        // The listener is handed on to the searcher, not kept in this class.
        if (mRidingSearch != null) {
            mRidingSearch.setOnSearchListener(listener);
        }
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = RidingRouteSearch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b749238d96e82aee0d33a733025ead30",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b749238d96e82aee0d33a733025ead30");
            return;
        }
        if (mRidingSearch != null) {
            mRidingSearch.setOnSearchForJSONListener(listener);
        }
    }

    /**
     * Callback with the original query, the parsed result and an int error code.
     */
    public interface OnSearchListener {
        void onRouteSearched(RidingRouteQuery query, RidingRouteResult result, int errorCode);
    }

    /**
     * Same callback shape as OnSearchListener, but the result arrives as a String.
     */
    public interface OnSearchForJSONListener {
        void onRouteSearched(RidingRouteQuery query, String result, int errorCode);
    }
}
