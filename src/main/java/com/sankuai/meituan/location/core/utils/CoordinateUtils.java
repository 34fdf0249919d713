/*
 * Converts coordinates between WGS84 and the shifted system that the code calls MARS and the
 * method names call GCJ-02, using a fixed polynomial-and-sine offset model. coordinateConvert is
 * the only public entry point: it validates its input and picks a direction. Both directions
 * compute latitude and longitude offsets with transformlat and transformlng, then turn those
 * offsets into degrees using the local ellipsoid radii. Each method first checks PatchProxy for a
 * registered replacement.
 */
package com.sankuai.meituan.location.core.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.MTLocation;

public class CoordinateUtils {
    /**
     * Ellipsoid constants for the offset-to-degree step: the semi-major axis in meters and the
     * squared first eccentricity.
     */
    private static double semiMajorAxis = 6378245.0d;
    private static double pi = 3.141592653589793d;
    private static double eccentricitySquared = 0.00669342162296594323d;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Coordinate WGS84ToGCJ02(double d, double d2) {
        Object[] objArr = {new Double(d), new Double(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "43ececacd0497faf0de57d5d341a36eb", 4611686018427387904L)) {
            return (Coordinate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "43ececacd0497faf0de57d5d341a36eb");
        }
        // The model works on offsets from latitude 35, longitude 105; for example, latitude 39.9
        // and longitude 116.4 give d3 = 11.4 and d4 = 4.9.
        double d3 = d2 - 105.0d;
        double d4 = d - 35.0d;
        double transformlat = transformlat(d3, d4);
        double transformlng = transformlng(d3, d4);
        double d5 = (d / 180.0d) * pi;
        double sin = Math.sin(d5);
        double d6 = eccentricitySquared;
        double d7 = 1.0d - ((d6 * sin) * sin);
        double sqrt = Math.sqrt(d7);
        double d8 = semiMajorAxis;
        // d7 * sqrt equals (1 - e² sin²φ)^1.5, so the latitude divisor is the meridian radius a(1
        // - e²)/(1 - e² sin²φ)^1.5 and the longitude divisor is the parallel radius a cosφ /
        // sqrt(1 - e² sin²φ). 180 * offset / (radius * pi) then converts a meter offset into
        // degrees, which are added here.
        return new Coordinate(d + ((180.0d * transformlat) / ((((d8 * (1.0d - d6)) / (d7 * sqrt)) * pi) * 1.0d)), d2 + ((180.0d * transformlng) / ((((d8 / sqrt) * Math.cos(d5)) * pi) * 1.0d)));
    }

    /**
     * Same steps as WGS84ToGCJ02, but the offset is evaluated once at the input point and
     * subtracted rather than added.
     */
    private static Coordinate GCJ02ToWGS84(double d, double d2) {
        Object[] objArr = {new Double(d), new Double(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "638f1b7c84e4c3efae322f1f99858415", 4611686018427387904L)) {
            return (Coordinate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "638f1b7c84e4c3efae322f1f99858415");
        }
        double d3 = d2 - 105.0d;
        double d4 = d - 35.0d;
        double transformlat = transformlat(d3, d4);
        double transformlng = transformlng(d3, d4);
        double d5 = (d / 180.0d) * pi;
        double sin = Math.sin(d5);
        double d6 = eccentricitySquared;
        double d7 = 1.0d - ((d6 * sin) * sin);
        double sqrt = Math.sqrt(d7);
        double d8 = semiMajorAxis;
        return new Coordinate(d - ((180.0d * transformlat) / ((((d8 * (1.0d - d6)) / (d7 * sqrt)) * pi) * 1.0d)), d2 - ((180.0d * transformlng) / ((((d8 / sqrt) * Math.cos(d5)) * pi) * 1.0d)));
    }

    /**
     * Latitude offset in meters. Here d is the longitude offset and d2 is the latitude offset from
     * the reference point, matching the argument order in both converters.
     */
    private static double transformlat(double d, double d2) {
        Object[] objArr = {new Double(d), new Double(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5c48d2ee95083c8c6bbba146846df1b5", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5c48d2ee95083c8c6bbba146846df1b5")).doubleValue();
        }
        return (d * 2.0d) + (-100.0d) + (3.0d * d2) + (d2 * 0.2d * d2) + (0.1d * d * d2) + (Math.sqrt(Math.abs(d)) * 0.2d) + (((Math.sin(6.0d * d * pi) * 20.0d) + (Math.sin(2.0d * d * pi) * 20.0d)) * 2.0d / 3.0d) + (((Math.sin(pi * d2) * 20.0d) + (Math.sin((d2 / 3.0d) * pi) * 40.0d)) * 2.0d / 3.0d) + (((Math.sin((d2 / 12.0d) * pi) * 160.0d) + (Math.sin((d2 * pi) / 30.0d) * 320.0d)) * 2.0d / 3.0d);
    }

    /**
     * Longitude offset with the same argument order; its sine terms use only the longitude offset
     * d, whereas transformlat's later terms depend on d2.
     */
    private static double transformlng(double d, double d2) {
        Object[] objArr = {new Double(d), new Double(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dbc4443a0c0fa7c6f153fc3cca4607d7", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dbc4443a0c0fa7c6f153fc3cca4607d7")).doubleValue();
        }
        return d + 300.0d + (d2 * 2.0d) + (d * 0.1d * d) + (d * 0.1d * d2) + (Math.sqrt(Math.abs(d)) * 0.1d) + (((Math.sin(6.0d * d * pi) * 20.0d) + (Math.sin(2.0d * d * pi) * 20.0d)) * 2.0d / 3.0d) + (((Math.sin(pi * d) * 20.0d) + (Math.sin((d / 3.0d) * pi) * 40.0d)) * 2.0d / 3.0d) + (((Math.sin((d / 12.0d) * pi) * 150.0d) + (Math.sin((d / 30.0d) * pi) * 300.0d)) * 2.0d / 3.0d);
    }

    /**
     * The type names the system of the returned point: WGS84 runs the GCJ-02-to-WGS84 path and
     * MARS runs the WGS84-to-GCJ-02 path, so the input is taken to be in the other system.
     */
    public static Coordinate coordinateConvert(double d, double d2, MTLocation.CoordinateType coordinateType) {
        Object[] objArr = {new Double(d), new Double(d2), coordinateType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a0e9fa43847a9717354bedeae00bd417", 4611686018427387904L)) {
            return (Coordinate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a0e9fa43847a9717354bedeae00bd417");
        } else if (!Double.isNaN(d) && !Double.isNaN(d2) && coordinateType != null) {
            switch (coordinateType) {
                case WGS84:
                    return GCJ02ToWGS84(d, d2);
                case MARS:
                    return WGS84ToGCJ02(d, d2);
                default:
                    return new Coordinate(Double.NaN, Double.NaN);
            }
        } else {
            return new Coordinate(Double.NaN, Double.NaN);
        }
    }
}
