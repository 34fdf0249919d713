/*
 * Declares the riding route contract: searchRoute blocks and returns a RidingRouteResult or throws
 * MTMapException, searchRouteAsync returns nothing, and setOnSearchListener takes a
 * RidingRouteSearch.OnSearchListener.
 */
package com.sankuai.meituan.mapsdk.search.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteSearch;

public interface IRidingRouteSearch {
    RidingRouteResult searchRoute(@NonNull RidingRouteQuery query) throws MTMapException;

    void searchRouteAsync(@NonNull RidingRouteQuery query);

    void setOnSearchListener(RidingRouteSearch.OnSearchListener onSearchListener);
}
