/*
 * Builds one MarkerOptions per entry in a GeoJSON features array. Each marker takes the entry's id
 * and its coordinates as its position, with allowOverlap and ignorePlacement both false. Any parse
 * error discards the whole list and null is returned.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析 geojson 字符串.
 **/
public class GeoJsonParser {
    //静态变量
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param json geojson 字符串，包含 features 数组，每个 feature 含 id、geometry.coordinates（lng, lat）和 properties
     * @return 点集合，解析失败时返回 null
     */
    public static List<MarkerOptions> parseGeoJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "492125421b5802116211ff914bf34daf", 4611686018427387904L)) {
            //noinspection CastCanBeRemovedNarrowingVariableType
            return (List<MarkerOptions>) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "492125421b5802116211ff914bf34daf");
        }
        try {
            // Unparseable input throws here and falls through to the null return.
            JSONObject geoJson = new JSONObject(json);
            // The org.json getters throw when a key is missing or has the wrong type, so a single
            // feature lacking geometry, coordinates or properties aborts the whole parse.
            JSONArray features = geoJson.getJSONArray("features");
            if (features != null) {
                List<MarkerOptions> geoJsonOptionsList = new ArrayList<>();
                for (int i = 0; i < features.length(); i++) {
                    JSONObject geoJsonOption = features.getJSONObject(i);
                    // optString does not throw, so a missing id on its own does not abort parsing.
                    String id = geoJsonOption.optString("id");
                    JSONObject geometry = geoJsonOption.getJSONObject("geometry");
                    JSONArray coordinates = geometry.getJSONArray("coordinates");
                    JSONObject properties = geoJsonOption.getJSONObject("properties");
                    //构造 MarkerOptions
                    MarkerOptions markerOption = new MarkerOptions();
                    // GeoJSON stores longitude first: coordinates [116.4, 39.9] become
                    // LatLng(39.9, 116.4).
                    markerOption.id(id)
                            .position(new LatLng(coordinates.getDouble(1), coordinates.getDouble(0)))
                            .allowOverlap(false)
                            .ignorePlacement(false);
                    geoJsonOptionsList.add(markerOption);
                }
                return geoJsonOptionsList;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
