/*
 * Exposes driving route planning by forwarding each IDrivingRouteSearch call to an EnvFilter built
 * from the Context in the constructor. searchRoute returns a DrivingRouteResult synchronously.
 * searchRouteAsync hands the query to the delegate, which holds whichever OnSearchListener or
 * OnSearchForJSONListener was set. Each method first checks PatchProxy with changeQuickRedirect,
 * and a registered patch replaces the whole body. If the constructor is patched, the delegate
 * stays null and the other unpatched methods do nothing or return null.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.EnvFilter;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IDrivingRouteSearch;

public final class DrivingRouteSearch implements IDrivingRouteSearch {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Typed by the interface, so EnvFilter is reached only through IDrivingRouteSearch methods.
     */
    private IDrivingRouteSearch mDrivingSearch;

    @Override
    public DrivingRouteResult searchRoute(@NonNull DrivingRouteQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "49781833021cacefdd27e9a21fb4aafe", 4611686018427387904L)) {
            return (DrivingRouteResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "49781833021cacefdd27e9a21fb4aafe");
        }
        // A null result can come from a missing delegate as well as from the delegate itself. A
        // delegate's MTMapException reaches the caller unchanged.
        return mDrivingSearch != null ? mDrivingSearch.searchRoute(query) : null;
    }

    @Override
    public void searchRouteAsync(@NonNull DrivingRouteQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "6f7d80d416c199d2039266da1c2c1466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "6f7d80d416c199d2039266da1c2c1466");
            return;
        }
        // Skipping the call when there is no delegate means no callback arrives for this query.
        if (mDrivingSearch != null) {
            mDrivingSearch.searchRouteAsync(query);
        }
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "7bb564c8614b92911c7b3e3caff14412", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "7bb564c8614b92911c7b3e3caff14412");
            return;
        }
        if (mDrivingSearch != null) {
            mDrivingSearch.setOnSearchListener(listener);
        }
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "a7eed03e06d2a39e66d4124522512d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "a7eed03e06d2a39e66d4124522512d1a");
            return;
        }
        if (mDrivingSearch != null) {
            mDrivingSearch.setOnSearchForJSONListener(listener);
        }
    }

    public interface OnSearchListener {
        /**
         * The query is passed back with the result, letting one listener tell apart answers to
         * different requests.
         */
        void onRouteSearched(DrivingRouteQuery query, DrivingRouteResult result, int code);
    }

    public interface OnSearchForJSONListener {
        /**
         * JSON variant: the result comes as a String instead of a DrivingRouteResult. The
         * different parameter type lets one class implement both listener interfaces.
         */
        void onRouteSearched(DrivingRouteQuery query, String result, int code);
    }

    /**
     * 构造方法需要传入Context
     *
     * @param context 当前的Context。
     */
    public DrivingRouteSearch(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "96487d989034d3e2644658840366a29e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "96487d989034d3e2644658840366a29e");
            return;
        }
        // The only place the delegate is set. The Context goes to EnvFilter as given.
        if (mDrivingSearch == null) {
            mDrivingSearch = new EnvFilter(context);
        }
    }
}
