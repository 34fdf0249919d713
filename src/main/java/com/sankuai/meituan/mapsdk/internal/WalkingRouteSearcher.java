/*
 * Runs walking route-planning queries against the walking endpoint built from MapSearchConfig's
 * base URL. searchRoute blocks and returns a parsed WalkingRouteResult, while searchRouteAsync
 * dispatches to the listeners registered at call time. Both paths use the inherited httpClient
 * with headers, parameters built with true, and a body built from the query. The constructor has
 * to run before any search because it assigns searchUrl. Listeners must be set before
 * searchRouteAsync, which issues one request per registered listener.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IWalkingRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.WalkingRouteSearch;

/**
 * 步行路线规划的搜索实现类
 */
public final class WalkingRouteSearcher extends BaseSearchRequester implements IWalkingRouteSearch {


    /**
     * Checked by the PatchProxy calls in the constructor and both search methods; the anonymous
     * callbacks hide it with their own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Target for parsed WalkingRouteResult objects; null means searchRouteAsync sends no typed
     * request.
     */
    private WalkingRouteSearch.OnSearchListener onSearchListener;
    /**
     * Target for the raw response text; it is served by its own separate request.
     */
    private WalkingRouteSearch.OnSearchForJSONListener onSearchForJSONListener;

    /**
     * Assigned only in the constructor; also passed to each SearchCallback and turned into a path
     * for error reporting.
     */
    private String searchUrl;

    /**
     * WalkingRouteSearcher 构造函数
     *
     * @param context 应用的上下文
     */
    public WalkingRouteSearcher(@NonNull Context context) {
        super(context);
        // When PatchProxy handles this key, construction is forwarded and returns before searchUrl
        // is assigned.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "7b4c0d37216653ae928641984b6d4331", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false, "7b4c0d37216653ae928641984b6d4331");
            return;
        }
        searchUrl = MapSearchConfig.getBaseUrl() + "/v1/routeplan/walking";
    }

    /**
     * 路线规划
     * 【注意：该方法不能在主线程中调用，可以使用{@link WalkingRouteSearcher#searchRouteAsync(WalkingRouteQuery) searchRouteAsync}方法进行异步调用】
     *
     * @param query 步行路线规划查询条件封装类
     * @return 封装过的步行路线规划结果
     * @throws MTMapException
     */
    @Override
    public WalkingRouteResult searchRoute(@NonNull WalkingRouteQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "38aa97372c645e767d5b6317173e665d", RobustBitConfig.DEFAULT_VALUE)) {
            // A handled call returns the dispatched object cast to WalkingRouteResult without
            // contacting the endpoint.
            return (WalkingRouteResult) PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "38aa97372c645e767d5b6317173e665d");
        }

        try {
            // The blocking variant passes only the query key to buildHeaders, while the async
            // variant also passes biz and platform; params and body come from the query, and the
            // reply is parsed into WalkingRouteResult.
            return httpClient.request(searchUrl, buildHeaders(query.getKey()),
                    buildParams(query, true), buildBody(query), WalkingRouteResult.class);
        } catch (Exception e) {
            e.printStackTrace();

            // Catching Exception means failures in header, param or body building are converted
            // too; each is printed, reported with path and query, then rethrown as MTMapException.
            MTMapException mtMapException = toMTMapException(e);
            SearchReporter.logSearchError(SearchReporter.parsePath(searchUrl),
                    query, mtMapException);

            throw mtMapException;
        }
    }

    /**
     * 异步路线查询
     *
     * @param query 步行路线规划查询条件封装类
     */
    @Override
    public void searchRouteAsync(@NonNull WalkingRouteQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect,
                false, "01973e6f56f5f3026a7756c38390816f", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "01973e6f56f5f3026a7756c38390816f");
            return;
        }
        // No request is made for a missing listener, so calling searchRouteAsync with neither
        // listener set does nothing.
        if (null != onSearchListener) {
            httpClient.request(searchUrl,
                    buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
                    buildParams(query, true),
                    buildBody(query),
                    new SearchCallback<WalkingRouteResult>(searchUrl, query) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(WalkingRouteResult result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "3333ce0dfa9022a5c19be7549d9a1449",
                                    RobustBitConfig.DEFAULT_VALUE)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "3333ce0dfa9022a5c19be7549d9a1449");
                                return;
                            }
                            // Looked up again when the response arrives, so the current listener,
                            // not necessarily the one present at call time, receives the query,
                            // result and status.
                            if (null != onSearchListener) {
                                onSearchListener.onRouteSearched(query, result, status);
                            }
                        }
                    });
        }

        // Runs even when the typed request above was sent, so two listeners cost two network
        // requests for one query.
        if (null != onSearchForJSONListener) {
            httpClient.request(searchUrl,
                    buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
                    buildParams(query, true),
                    buildBody(query),
                    new SearchCallback<String>(searchUrl, query) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(String result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "f34929b0f0636f876b7ecacd15003649",
                                    RobustBitConfig.DEFAULT_VALUE)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "f34929b0f0636f876b7ecacd15003649");
                                return;
                            }
                            if (null != onSearchForJSONListener) {
                                onSearchForJSONListener.onRouteSearched(query, result, status);
                            }
                        }
                    });
        }
    }

    /**
     * 设置搜索监听
     *
     * @param listener 监听函数
     */
    @Override
    public void setOnSearchListener(WalkingRouteSearch.OnSearchListener listener) {
        // Applies to future calls and to responses still pending, because the callbacks read the
        // field only when they complete.
        onSearchListener = listener;
    }

    /**
     * 设置搜索监听
     *
     * @param listener 监听函数
     */
    @Override
    public void setOnSearchForJSONListener(WalkingRouteSearch.OnSearchForJSONListener listener) {
        onSearchForJSONListener = listener;
    }
}
