/*
 * Declares the driving route contract: searchRoute blocks and returns a DrivingRouteResult or
 * throws MTMapException, searchRouteAsync returns nothing, and setOnSearchListener takes a
 * DrivingRouteSearch.OnSearchListener.
 */
package com.sankuai.meituan.mapsdk.search.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.DrivingRouteSearch;

public interface IDrivingRouteSearch {

    DrivingRouteResult searchRoute(@NonNull DrivingRouteQuery query) throws MTMapException;

    void searchRouteAsync(@NonNull DrivingRouteQuery query);

    void setOnSearchListener(DrivingRouteSearch.OnSearchListener onSearchListener);
}
