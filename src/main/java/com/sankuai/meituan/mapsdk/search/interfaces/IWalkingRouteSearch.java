/*
 * Declares the walking route contract: searchRoute blocks and returns a WalkingRouteResult or
 * throws MTMapException, searchRouteAsync returns nothing, and setOnSearchListener takes a
 * WalkingRouteSearch.OnSearchListener.
 */
package com.sankuai.meituan.mapsdk.search.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteSearch;

public interface IWalkingRouteSearch {

    WalkingRouteResult searchRoute(@NonNull WalkingRouteQuery query) throws MTMapException;

    void searchRouteAsync(@NonNull WalkingRouteQuery query);

    void setOnSearchListener(WalkingRouteSearch.OnSearchListener onSearchListener);
}
