/*
 * Holds polygon coordinates as three nested lists of Doubles and converts them into lists of
 * LatLngPoint. The constructor keeps the caller's list reference without copying, and
 * toLatLngPolygons reads it on every call, so later changes to those lists show up in the output.
 */
package com.sankuai.meituan.mapsdk.outlinecore.outline;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;

public abstract class PolygonOutline {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The outer list holds rings, each ring holds points, and each point holds longitude at index
     * 0 and latitude at index 1. The field may be null.
     */
    private ArrayList<ArrayList<ArrayList<Double>>> rings;

    /**
     * 构造方法
     */
    public PolygonOutline(ArrayList<ArrayList<ArrayList<Double>>> rings) {
        Object[] os = {rings};
        ChangeQuickRedirect redirect = PolygonOutline.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "5b9efb70d8ba64aa5c87dcaf5de77633",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "5b9efb70d8ba64aa5c87dcaf5de77633");
            return;
        }
        this.rings = rings;
    }

    /**
     * ArrayList<ArrayList<ArrayList<Double>>> to ArrayList<ArrayList<LatLngPoint>>
     *
     * @return List<List<LatLngPoint>>
     */
    public ArrayList<ArrayList<LatLngPoint>> toLatLngPolygons() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = PolygonOutline.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "c00ff8784c1f17babee3fcea59a35807",
                4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(os, this, redirect, false,
                    "c00ff8784c1f17babee3fcea59a35807");
        }
        ArrayList<ArrayList<LatLngPoint>> polygons = new ArrayList<>();

        if (rings == null) {
            return polygons;
        }
        for (ArrayList<ArrayList<Double>> rings : rings) {

            ArrayList<LatLngPoint> polygon = new ArrayList<>();
            for (ArrayList<Double> onePoint : rings) {
                // A null or short point ends the current ring, but the points read so far are
                // still added, giving one polygon per ring. For example,
                // [[116.4,39.9],[116.5],[116.6,40.0]] yields only LatLngPoint(39.9,116.4).
                if (onePoint == null || onePoint.size() < 2) {
                    break;
                }
                // Index 0 is read as lng and index 1 as lat, and lat is passed first, so each
                // pair's order is reversed.
                Double lng = onePoint.get(0);
                Double lat = onePoint.get(1);
                polygon.add(new LatLngPoint(lat, lng));
            }

            polygons.add(polygon);
        }
        return polygons;
    }
}
