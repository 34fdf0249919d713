/*
 * Declares the HTTP interface for geocoding, reverse geocoding, POI search and route planning, and
 * builds one shared implementation of it. Each endpoint has two overloads: one takes only query
 * parameters, and the other also takes request headers. Every response is wrapped in BaseBean
 * around the payload type the method declares. The four route methods all call the same routing
 * path, so the method the caller picks decides only which route type the reply is parsed into.
 */
package com.sankuai.meituan.mapsdk.services.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.mapcore.config.BaseBean;
import com.sankuai.meituan.mapsdk.mapcore.config.CommonManager;
import com.sankuai.meituan.mapsdk.mapcore.network.RetrofitProvider;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeResult;
import com.sankuai.meituan.mapsdk.services.geo.ReGeoCodeResult;
import com.sankuai.meituan.mapsdk.services.poi.PoiResult;
import com.sankuai.meituan.mapsdk.services.route.DrivingRoute;
import com.sankuai.meituan.mapsdk.services.route.RidingRoute;
import com.sankuai.meituan.mapsdk.services.route.TransitRoute;
import com.sankuai.meituan.mapsdk.services.route.WalkingRoute;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public class SearchManager extends CommonManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once when the class loads, and shared by every caller. Relative paths such as regeo
     * resolve against the base URL held by the RetrofitProvider instance.
     */
    private static final SearchApi searchApi = RetrofitProvider.INSTANCE.create(SearchApi.class);

    public interface SearchApi {
        /**
         * Each entry of the query map becomes one URL query parameter of the GET request.
         */
        @GET("regeo")
        Call<BaseBean<ReGeoCodeResult>> reGeo(@QueryMap Map<String, String> query);

        /**
         * The header overloads add each map entry as a request header; otherwise they send the
         * same request as the query-only form.
         */
        @GET("regeo")
        Call<BaseBean<ReGeoCodeResult>> reGeo(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);

        /**
         * Geocoding replies with a list, because one address text may match several locations.
         */
        @GET("geo")
        Call<BaseBean<List<GeoCodeResult>>> geo(@QueryMap Map<String, String> query);

        @GET("geo")
        Call<BaseBean<List<GeoCodeResult>>> geo(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);

        @GET("search")
        Call<BaseBean<PoiResult>> search(@QueryMap Map<String, String> query);

        @GET("search")
        Call<BaseBean<PoiResult>> search(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);

        /**
         * Transit, walking, driving and riding all hit routing, so whatever separates the route
         * kinds has to be in the query map.
         */
        @GET("routing")
        Call<BaseBean<List<TransitRoute>>> transit(@QueryMap Map<String, String> query);

        @GET("routing")
        Call<BaseBean<List<TransitRoute>>> transit(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);

        @GET("routing")
        Call<BaseBean<List<WalkingRoute>>> walking(@QueryMap Map<String, String> query);

        @GET("routing")
        Call<BaseBean<List<WalkingRoute>>> walking(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);

        @GET("routing")
        Call<BaseBean<List<DrivingRoute>>> driving(@QueryMap Map<String, String> query);

        @GET("routing")
        Call<BaseBean<List<DrivingRoute>>> driving(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);

        @GET("routing")
        Call<BaseBean<List<RidingRoute>>> riding(@QueryMap Map<String, String> query);

        @GET("routing")
        Call<BaseBean<List<RidingRoute>>> riding(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);

        /**
         * The regeo/text endpoint's payload is a plain string, not the structured ReGeoCodeResult.
         */
        @GET("regeo/text")
        Call<BaseBean<String>> textReGeo(@QueryMap Map<String, String> query);

        @GET("regeo/text")
        Call<BaseBean<String>> textReGeo(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> header);
    }

}
