/*
 * Runs riding route-planning queries against the riding endpoint, which is built from
 * MapSearchConfig's base URL. searchRoute blocks and returns a parsed RidingRouteResult.
 * searchRouteAsync returns at once and sends results to whichever listeners are registered at the
 * time of the call. Both paths use the inherited httpClient and the inherited builders for
 * headers, parameters and body. The constructor and both search methods first offer the call to
 * PatchProxy, and the setters only store listeners that later async requests read.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IRidingRouteSearch;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteQuery;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteResult;
import com.sankuai.meituan.mapsdk.search.routeplan.RidingRouteSearch;

/**
 * 骑行路线规划的搜索实现类
 */
public final class RidingRouteSearcher extends BaseSearchRequester implements IRidingRouteSearch {


    /**
     * Read by each PatchProxy.isSupport check in this class; the anonymous callbacks declare their
     * own field of the same name, which hides this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives parsed RidingRouteResult objects from searchRouteAsync; while null, no typed
     * request is sent.
     */
    private RidingRouteSearch.OnSearchListener onSearchListener;
    /**
     * Receives the raw response as a String; if it is set together with onSearchListener,
     * searchRouteAsync sends a second, separate request.
     */
    private RidingRouteSearch.OnSearchForJSONListener onSearchForJSONListener;

    /**
     * Set once in the constructor; also passed to every SearchCallback and parsed into a path for
     * error reports.
     */
    private String searchUrl;

    /**
     * RidingRouteSearcher 构造函数
     *
     * @param context 应用的上下文
     */
    public RidingRouteSearcher(@NonNull Context context) {
        super(context);
        // When PatchProxy reports a handler for this constructor's key, the call is forwarded and
        // the constructor returns early, so searchUrl is assigned only on the unpatched path.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "714154387e406b110a5005e32926063f", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false, "714154387e406b110a5005e32926063f");
            return;
        }
        searchUrl = MapSearchConfig.getBaseUrl() + "/v1/routeplan/riding";
    }

    /**
     * 骑行路线规划
     * 【注意：该方法不能在主线程中调用，可以使用{@link RidingRouteSearcher#searchRouteAsync(RidingRouteQuery) searchRouteAsync}方法进行异步调用】
     *
     * @param query 骑行路线规划查询条件封装类
     * @return 封装过的骑行路线规划结果
     * @throws MTMapException
     */
    @Override
    public RidingRouteResult searchRoute(@NonNull RidingRouteQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "bf86e9d461f53b79d67591d2bb5365aa", RobustBitConfig.DEFAULT_VALUE)) {
            // A handled call returns the dispatched object cast to RidingRouteResult instead of
            // sending a request.
            return (RidingRouteResult) PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "bf86e9d461f53b79d67591d2bb5365aa");
        }

        try {
            // The blocking path sends only the query key in the headers, while the async path also
            // passes biz and platform; params and body are both built from the query, and the
            // response is parsed into RidingRouteResult.
            return httpClient.request(searchUrl, buildHeaders(query.getKey()),
                    buildParams(query, true), buildBody(query), RidingRouteResult.class);
        } catch (Exception e) {
            e.printStackTrace();

            // Any Exception, including one thrown while building headers, params or body, is
            // converted here, so checked and runtime failures alike leave the method as
            // MTMapException.
            MTMapException mtMapException = toMTMapException(e);
            // The error is reported with the endpoint path and the query before it is rethrown, so
            // the report happens even if the caller swallows the exception.
            SearchReporter.logSearchError(SearchReporter.parsePath(searchUrl),
                    query, mtMapException);

            throw mtMapException;
        }
    }

    /**
     * 异步骑行路线规划
     *
     * @param query 骑行路线规划查询条件封装类
     */
    @Override
    public void searchRouteAsync(@NonNull RidingRouteQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect,
                false, "d3acfb9ddf7fb97b734e118cb9e6439a", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "d3acfb9ddf7fb97b734e118cb9e6439a");
            return;
        }
        // With neither listener set, searchRouteAsync sends nothing and no callback ever fires.
        if (null != onSearchListener) {
            httpClient.request(searchUrl,
                    buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
                    buildParams(query, true),
                    buildBody(query),
                    new SearchCallback<RidingRouteResult>(searchUrl, query) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(RidingRouteResult result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "e77d469f922be62c1873f35f4e57bdf7",
                                    RobustBitConfig.DEFAULT_VALUE)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "e77d469f922be62c1873f35f4e57bdf7");
                                return;
                            }
                            // Checked again when the response arrives, because the listener may
                            // have been replaced or cleared in the meantime; the result goes to
                            // whichever listener is current then, along with the original query
                            // and status.
                            if (null != onSearchListener) {
                                onSearchListener.onRouteSearched(query, result, status);
                            }
                        }
                    });
        }

        // Independent of the block above: with both listeners set, the same query is sent twice,
        // once parsed and once returned as raw text.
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
                                    changeQuickRedirect, false, "9839481eac840da7e2225766288aead1",
                                    RobustBitConfig.DEFAULT_VALUE)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "9839481eac840da7e2225766288aead1");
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
    public void setOnSearchListener(RidingRouteSearch.OnSearchListener listener) {
        // Affects later searchRouteAsync calls and also responses still pending, since the
        // callbacks read this field when they fire.
        onSearchListener = listener;
    }

    /**
     * 设置搜索监听
     *
     * @param listener 监听函数
     */
    @Override
    public void setOnSearchForJSONListener(RidingRouteSearch.OnSearchForJSONListener listener) {
        onSearchForJSONListener = listener;
    }
}
