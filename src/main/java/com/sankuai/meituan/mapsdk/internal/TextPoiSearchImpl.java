/*
 * Runs text-based POI searches against the /v1/search/text endpoint, either blocking or with a
 * callback. The constructor builds the endpoint URL once from ApiHost's base URL, and both search
 * methods reuse it. Each request sends headers made from the query's key and parameters made from
 * the query through HttpRequester. The blocking call returns the parsed TextPoiResult or throws,
 * while the async call passes results to whichever listener is set when the response arrives.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.ITextPoiSearch;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiQuery;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiResult;
import com.sankuai.meituan.mapsdk.search.poisearch.TextPoiSearch;

public final class TextPoiSearchImpl extends MapSearchBase implements ITextPoiSearch {

    /**
     * Robust hot-patch hook read by every PatchProxy check below; when a loaded patch supports a
     * method, accessDispatch runs the patch instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once in the constructor and used both as the request target and as the source passed
     * to ErrorReporter.
     */
    private String searchUrl;
    /**
     * Read only when an async response arrives, not when the request is sent; while null, async
     * results are dropped.
     */
    private TextPoiSearch.OnSearchListener listener;

    public TextPoiSearchImpl(@NonNull Context c) {
        super(c);
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false,
                "c27fde622584c632355e688cbc703f44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect,
                    false, "c27fde622584c632355e688cbc703f44");
        } else {
            // The path is joined by plain concatenation, so a base URL ending in a slash would
            // give a doubled slash before v1.
            searchUrl = ApiHost.getBaseUrl() + "/v1/search/text";
        }
    }

    @Override
    public TextPoiResult searchText(@NonNull TextPoiQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "44f88d60e0a87698085941891875319d", 4611686018427387904L)) {
            return (TextPoiResult) PatchProxy.accessDispatch(new Object[]{query}, this,
                    changeQuickRedirect, false, "44f88d60e0a87698085941891875319d");
        } else {
            try {
                // Passes false to toParamMap and sends no request body, unlike the route searches,
                // which pass true and add toRequestBody(query).
                return HttpRequester.request(searchUrl, getHeaders(query.getKey()),
                        toParamMap(query, false), TextPoiResult.class);
            } catch (final Exception e) {
                e.printStackTrace();
                final MTMapException e1 = toMTMapException(e);
                ErrorReporter.report(ErrorReporter.sourceOf(searchUrl), query, e1);
                throw e1;
            }
        }
    }

    @Override
    public void searchTextAsync(@NonNull final TextPoiQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false,
                "13f7c52a11198840124385394ac4cd47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false,
                    "13f7c52a11198840124385394ac4cd47");
        } else {
            // Returns without waiting for the response; the callback is given the URL and query,
            // and onResult below passes the result on with the original query.
            HttpRequester.requestAsync(searchUrl, getHeaders(query.getKey()),
                    toParamMap(query, false), new SearchCallback<TextPoiResult>(searchUrl, query) {
                        @Override
                        public void onResult(TextPoiResult result, int status) {
                            if (PatchProxy.isSupport(new Object[]{result, status}, this,
                                    changeQuickRedirect, false, "378d74bbac92c44d11fbadfb8d0b5460",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{result, status}, this,
                                        changeQuickRedirect, false, "378d74bbac92c44d11fbadfb8d0b5460");
                            } else if (TextPoiSearchImpl.this.listener != null) {
                                TextPoiSearchImpl.this.listener.onPoiSearched(query, result, status);
                            }
                        }
                    });
        }
    }

    @Override
    public void setOnSearchListener(TextPoiSearch.OnSearchListener listener) {
        // Replaces any earlier listener; passing null stops delivery of later async results.
        this.listener = listener;
    }

}
