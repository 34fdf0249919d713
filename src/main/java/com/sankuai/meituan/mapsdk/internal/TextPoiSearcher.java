/*
 * Runs text POI searches against the text-search endpoint built from MapSearchConfig's base URL.
 * searchText blocks and returns a parsed TextPoiResult, and searchTextAsync hands results to the
 * listeners registered when it is called. Unlike the route searchers, requests here carry headers
 * and parameters only, with no body, and buildParams receives false. The constructor must run
 * first to fix searchUrl, and listeners should be set before searchTextAsync is called.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.ITextPoiSearch;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiQuery;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiResult;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiSearch;

/**
 * 文本搜索的POI实现类
 */
public final class TextPoiSearcher extends BaseSearchRequester implements ITextPoiSearch {


    /**
     * Consulted by the PatchProxy checks in the constructor and both search methods; each
     * anonymous callback hides it with its own static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gets parsed TextPoiResult objects; if null, searchTextAsync skips the typed request.
     */
    private TextPoiSearch.OnSearchListener onSearchListener;
    /**
     * Gets the response as a raw String through a separate request of its own.
     */
    private TextPoiSearch.OnSearchForJSONListener onSearchForJSONListener;

    /**
     * Also handed to every SearchCallback and used to derive the path reported on errors.
     */
    private String searchUrl;

    /**
     * 构造函数
     *
     * @param context 应用的上下文
     */
    public TextPoiSearcher(@NonNull Context context) {
        super(context);
        // If PatchProxy has a handler for this key, construction is forwarded and searchUrl is
        // left unassigned here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "c27fde622584c632355e688cbc703f44", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false, "c27fde622584c632355e688cbc703f44");
            return;
        }
        searchUrl = MapSearchConfig.getBaseUrl() + "/v1/search/text";
    }

    /**
     * 文本查询
     * 【注意：该方法不能在主线程中调用，可以使用{@link TextPoiSearcher#searchTextAsync(TextPoiQuery) searchTextAsync}方法进行异步调用】
     *
     * @param query 文本搜索查询条件封装类
     * @return 封装过的文本搜索结果
     * @throws MTMapException
     */
    @Override
    public TextPoiResult searchText(@NonNull TextPoiQuery query) throws MTMapException {
        // A handled call returns the dispatched object cast to TextPoiResult and sends no request.
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "44f88d60e0a87698085941891875319d", RobustBitConfig.DEFAULT_VALUE)) {
            return (TextPoiResult) PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "44f88d60e0a87698085941891875319d");
        }

        try {
            // Only the query key goes into the headers on this blocking path, while the async path
            // adds biz and platform; no body is built, and the response is parsed into
            // TextPoiResult.
            return httpClient.request(searchUrl, buildHeaders(query.getKey()),
                    buildParams(query, false), TextPoiResult.class);
        } catch (Exception e) {
            // Every Exception, including one from buildHeaders or buildParams, is printed,
            // converted, reported with the endpoint path and query, and rethrown as
            // MTMapException.
            e.printStackTrace();

            MTMapException mtMapException = toMTMapException(e);
            SearchReporter.logSearchError(SearchReporter.parsePath(searchUrl),
                    query, mtMapException);

            throw mtMapException;
        }
    }

    /**
     * 异步文本查询
     *
     * @param query 文本搜索查询条件封装类
     */
    @Override
    public void searchTextAsync(@NonNull TextPoiQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect,
                false, "13f7c52a11198840124385394ac4cd47", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "13f7c52a11198840124385394ac4cd47");
            return;
        }
        // Requests go out only for listeners present at this moment; a listener set after the call
        // receives nothing from it.
        if (null != onSearchListener) {
            httpClient.request(searchUrl,
                    buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
                    buildParams(query, false),
                    new SearchCallback<TextPoiResult>(searchUrl, query) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(TextPoiResult result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "378d74bbac92c44d11fbadfb8d0b5460",
                                    RobustBitConfig.DEFAULT_VALUE)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "378d74bbac92c44d11fbadfb8d0b5460");
                                return;
                            }
                            // Re-read when the response arrives, so a listener cleared meanwhile
                            // gets nothing and a replacement receives this result together with
                            // the original query and status.
                            if (null != onSearchListener) {
                                onSearchListener.onPoiSearched(query, result, status);
                            }
                        }
                    });
        }

        // Not an else branch: with both listeners registered, one call produces two identical
        // requests, one parsed and one returned as raw text.
        if (null != onSearchForJSONListener) {
            httpClient.request(searchUrl,
                    buildHeaders(query.getKey(), query.getBiz(), query.getPlatform()),
                    buildParams(query, false),
                    new SearchCallback<String>(searchUrl, query) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(String result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "35823823395145be6585a780ac63ae9d",
                                    RobustBitConfig.DEFAULT_VALUE)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "35823823395145be6585a780ac63ae9d");
                                return;
                            }
                            if (null != onSearchForJSONListener) {
                                onSearchForJSONListener.onPoiSearched(query, result, status);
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
    public void setOnSearchListener(TextPoiSearch.OnSearchListener listener) {
        // Pending callbacks read the field when they fire, so changing it also redirects results
        // still in flight.
        this.onSearchListener = listener;
    }

    /**
     * 设置搜索监听
     *
     * @param listener 监听函数
     */
    @Override
    public void setOnSearchForJSONListener(TextPoiSearch.OnSearchForJSONListener listener) {
        this.onSearchForJSONListener = listener;
    }
}
