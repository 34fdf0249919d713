/*
 * Offers walking route search through a thin wrapper: the constructor builds a
 * WalkingRouteSearcher from the given Context, and every other method forwards its call to it.
 * Synchronous searches return a WalkingRouteResult or pass on MTMapException from the searcher.
 * Asynchronous results go to the listener handed over through setOnSearchListener or
 * setOnSearchForJSONListener. The wrapper keeps no state besides the searcher and checks it for
 * null before each call.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.WalkingRouteSearcher;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IWalkingRouteSearch;

public final class WalkingRouteSearch implements IWalkingRouteSearch {

    /**
     * Static hook passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检索结果监听器接口（JSON格式结果）
     */
    public interface OnSearchForJSONListener {
        /**
         * Receives the query, the raw JSON text of the response and a result code; no
         * WalkingRouteResult is built for this callback.
         */
        void onRouteSearched(WalkingRouteQuery query, String routeResult, int rCode);
    }

    /**
     * 步行路线规划请求监听器接口（Bean格式结果）
     */
    public interface OnSearchListener {
        public void onRouteSearched(WalkingRouteQuery routeQuery, WalkingRouteResult rsult, int rCode);
    }

    /**
     * Assigned only in the constructor and never replaced. It stays null only when the
     * constructor's patch path runs, which turns every method below into a no-op and makes
     * searchRoute return null.
     */
    private IWalkingRouteSearch mWalkingSearch;

    /**
     * 构造函数。
     * @param context 上下文，用户不能为空。
     */
    public WalkingRouteSearch(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "58a75b3493cf8eb2295d32c01d930071", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "58a75b3493cf8eb2295d32c01d930071");
        } else {
            // The field is always null at this point in a new object, so every normal construction
            // creates a searcher.
            if (null == mWalkingSearch) {
                mWalkingSearch = new WalkingRouteSearcher(context);
            }
        }
    }

    /**
     * 步行路线规划同步请求接口，返回结构化结果
     *
     * @param query     查询参数
     * @throws MTMapException 查询失败
     */
    @Override
    public WalkingRouteResult searchRoute(@NonNull WalkingRouteQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "6fa2f425508faaf76e3dd93f4df35de6", 4611686018427387904L)) {
            return (WalkingRouteResult)PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "6fa2f425508faaf76e3dd93f4df35de6");
        } else {
            // Returns null instead of throwing when no searcher exists, so callers must handle a
            // null result as well as MTMapException.
            return mWalkingSearch != null ? mWalkingSearch.searchRoute(query) : null;
        }
    }

    /**
     * 步行路线规划异步请求接口，返回结构化结果，结果会自动调用 {@link #setOnSearchListener(OnSearchListener)} 注册的回调方法进行回调。
     *
     * @param query     查询参数
     */
    @Override
    public void searchRouteAsync(@NonNull WalkingRouteQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "1c735c709224e7b693b7a12b0496dfe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "1c735c709224e7b693b7a12b0496dfe8");
        } else {
            if (null != mWalkingSearch) {
                // Returns at once; the outcome arrives later through a registered listener, not as
                // a return value.
                mWalkingSearch.searchRouteAsync(query);
            }
        }
    }

    /**
     * 设置步行结果结构化回调方法
     */
    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "33c40ab5c4b82614e5994caf1df962d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "33c40ab5c4b82614e5994caf1df962d9");
        } else {
            if (null != mWalkingSearch) {
                // The listener is not stored here but handed to the searcher, so replacing it
                // means calling this method again.
                mWalkingSearch.setOnSearchListener(listener);
            }
        }
    }

    /**
     * 设置步行结果原始json回调方法
     */
    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "346ae106118ed6c82f85ff0a3677d282", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "346ae106118ed6c82f85ff0a3677d282");
        } else {
            if (null != mWalkingSearch) {
                // Sets the raw-JSON callback on the same searcher, separately from the structured
                // listener.
                mWalkingSearch.setOnSearchForJSONListener(listener);
            }
        }
    }
}
