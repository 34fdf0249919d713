/*
 * Runs two kinds of location search against two endpoints that are built once in the constructor
 * from MapSearchConfig.getBaseUrl(), and each search can run blocking or asynchronously. The
 * blocking methods send the query through the inherited httpClient and return a typed result. Any
 * failure there becomes an MTMapException that is logged via SearchReporter and rethrown. The
 * async methods send one request for each registered listener, a typed one and a raw-JSON one, and
 * hand results back through SearchCallback, which converts status codes before onResult runs. A
 * listener must be set before an async call, or no request is sent at all.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

public final class GeocodeSearchImpl extends BaseSearchRequester implements IGeocodeSearch {

    /**
     * Each method first asks PatchProxy.isSupport with this field; when it returns true, the call
     * is handed to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect; // 变更patch

    /**
     * Fixed at construction and passed to SearchReporter when a request made with them fails.
     */
    private String geocodeUrl;
    private String regeocodeUrl;

    /**
     * An async call sends a request only for each listener that is non-null at call time, and
     * checks the field again when the result arrives, so clearing it in between drops that result
     * without notice.
     */
    private GeocodeSearch.OnSearchListener listener;
    private GeocodeSearch.OnSearchForJSONListener jsonListener;

    public GeocodeSearchImpl(@NonNull Context context) {
        super(context);
        // If this dispatch path is taken, the early return skips the URL setup below and leaves
        // both URLs null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "457e41121f70f9ea1a4f1e19b0b095bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "457e41121f70f9ea1a4f1e19b0b095bc");
            return;
        }
        // The base URL is read only here, so a later change of MapSearch environment does not
        // reach an existing instance.
        geocodeUrl = MapSearchConfig.getBaseUrl() + "/v1/location/geo";
        regeocodeUrl = MapSearchConfig.getBaseUrl() + "/v1/location/regeo";
    }

    @Override
    public GeocodeResult getGeocode(@NonNull GeocodeQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "b728d86bfaa85fba8021a05f3ce95b90", 4611686018427387904L)) {
            return (GeocodeResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "b728d86bfaa85fba8021a05f3ce95b90");
        }
        // Any exception, including one from reading the query inside the try, is printed,
        // converted by toMapException, logged under the endpoint's path and rethrown, so the
        // caller receives an MTMapException.
        try {
            return httpClient.execute(geocodeUrl, buildParams(query.getKey()),
                    buildRequestBody(query, false), GeocodeResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            MTMapException exception = toMapException(e);
            SearchReporter.logSearchError(SearchReporter.parsePath(geocodeUrl), query, exception);
            throw exception;
        }
    }

    @Override
    public void getGeocodeAsync(@NonNull final GeocodeQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "8d928f33484397dc8ff5dc8c59562a60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "8d928f33484397dc8ff5dc8c59562a60");
            return;
        }
        // If both listeners are set, one query produces two separate HTTP requests. This typed
        // request passes only the key to buildParams.
        if (listener != null) {
            httpClient.execute(geocodeUrl, buildParams(query.getKey()), buildRequestBody(query, false), new SearchCallback<GeocodeResult>(geocodeUrl, query) {
                @Override
                public void onResult(GeocodeResult data, int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "b32283a1ad46d4f9c585c87c307b2438", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "b32283a1ad46d4f9c585c87c307b2438");
                        return;
                    }
                    // Checked again because the listener may have been replaced or cleared while
                    // the request was in flight.
                    if (listener != null) {
                        listener.onGeocodeSearched(query, data, errorCode);
                    }
                }
            });
        }
        if (jsonListener != null) {
            // Unlike the typed request above, this one also passes the query's biz and platform to
            // buildParams, and its callback receives the response body as a String.
            httpClient.execute(geocodeUrl, buildParams(query.getKey(), query.getBiz(), query.getPlatform()), buildRequestBody(query, false), new SearchCallback<String>(geocodeUrl, query) {
                @Override
                public void onResult(String data, int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "aadf0a4409751bc4ab67b4b83f9bdd25", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "aadf0a4409751bc4ab67b4b83f9bdd25");
                        return;
                    }
                    if (jsonListener != null) {
                        jsonListener.onGeocodeSearched(query, data, errorCode);
                    }
                }
            });
        }
    }

    @Override
    public ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "7b5ea7f4c8621afe69f8058fe930adce", 4611686018427387904L)) {
            return (ReGeocodeResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "7b5ea7f4c8621afe69f8058fe930adce");
        }
        // Same error path as getGeocode, but the failure is logged under the path of the reverse
        // endpoint.
        try {
            return httpClient.execute(regeocodeUrl, buildParams(query.getKey()),
                    buildRequestBody(query, false), ReGeocodeResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            MTMapException exception = toMapException(e);
            SearchReporter.logSearchError(SearchReporter.parsePath(regeocodeUrl), query, exception);
            throw exception;
        }
    }

    @Override
    public void getReGeocodeAsync(@NonNull final ReGeocodeQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "a2dfe256be73b65a46bb4fc46daf5670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "a2dfe256be73b65a46bb4fc46daf5670");
            return;
        }
        // Follows getGeocodeAsync: one request per non-null listener, each delivered to the
        // onReGeocodeSearched variant of that listener.
        if (listener != null) {
            httpClient.execute(regeocodeUrl, buildParams(query.getKey()), buildRequestBody(query, false), new SearchCallback<ReGeocodeResult>(regeocodeUrl, query) {
                @Override
                public void onResult(ReGeocodeResult data, int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "a32be2463bb0971a6c3fe1c01608fef4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "a32be2463bb0971a6c3fe1c01608fef4");
                        return;
                    }
                    if (listener != null) {
                        listener.onReGeocodeSearched(query, data, errorCode);
                    }
                }
            });
        }
        if (jsonListener != null) {
            httpClient.execute(regeocodeUrl, buildParams(query.getKey(), query.getBiz(), query.getPlatform()), buildRequestBody(query, false), new SearchCallback<String>(regeocodeUrl, query) {
                @Override
                public void onResult(String data, int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "4f05002d0b70dd3e469990432d8d3ca3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{data, errorCode}, this, changeQuickRedirect, false, "4f05002d0b70dd3e469990432d8d3ca3");
                        return;
                    }
                    if (jsonListener != null) {
                        jsonListener.onReGeocodeSearched(query, data, errorCode);
                    }
                }
            });
        }
    }

    /**
     * Replacing the listener also redirects results of requests already sent, because callbacks
     * read this field when they fire.
     */
    @Override
    public void setOnSearchListener(GeocodeSearch.OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null stops future JSON requests and suppresses delivery for ones still pending.
     */
    @Override
    public void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener listener) {
        this.jsonListener = listener;
    }
}
