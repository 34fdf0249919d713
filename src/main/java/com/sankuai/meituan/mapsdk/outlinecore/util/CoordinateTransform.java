/*
 * Shifts a longitude/latitude pair by offsets built from polynomial and sine series around
 * longitude 105 and latitude 35. transform gets the raw offsets from the two private series,
 * converts them into degrees with the ellipsoid radii of curvature given by semiMajorAxis and
 * eccentricitySquared, and returns [lng, lat] in input order.
 */
package com.sankuai.meituan.mapsdk.outlinecore.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CoordinateTransform {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static double pi = 3.14159265358979324;
    private static double semiMajorAxis = 6378245.0;
    private static double eccentricitySquared = 0.00669342162296594323;

    public static double[] transform(double lng, double lat) {
        Object[] os = {new Double(lng), new Double(lat)};
        ChangeQuickRedirect redirect = CoordinateTransform.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, redirect, true, "55bf6859ed1d56f78718a2c906421875",
                4611686018427387904L)) {
            return (double[]) PatchProxy.accessDispatch(os, null, redirect, true,
                    "55bf6859ed1d56f78718a2c906421875");
        }
        // Example: at 105, 35 both differences are 0, every sine term vanishes, and the series
        // give -100 for latitude and 300 for longitude.
        double lngDiff = lng - 105.0;
        double latDiff = lat - 35.0;
        double d = transformLatitude(lngDiff, latDiff);
        double e = transformLongitude(lngDiff, latDiff);
        double transformLat = lat / 180.0 * pi;
        double magic = Math.sin(transformLat);
        // magic becomes 1 - e²·sin²(lat), the term shared by both radii below.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius a(1 - e²)/magic^1.5 and scaling by 180/pi turns the
        // latitude offset from length into degrees.
        d = (d * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        // At the equator magic and cos are 1, so 111,319 units of e move longitude by one degree.
        e = (e * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(transformLat) * pi);
        return new double[]{lng + e, lat + d};
    }

    private static double transformLatitude(double x, double y) {
        Object[] os = {new Double(x), new Double(y)};
        ChangeQuickRedirect redirect = CoordinateTransform.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, redirect, true, "a73764e7a4b65b5e7cd35c6a7141284e",
                4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(os, null, redirect, true,
                    "a73764e7a4b65b5e7cd35c6a7141284e");
        }
        // x is the longitude difference and y the latitude difference, and each following line
        // adds sine terms scaled by 2/3.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLongitude(double x, double y) {
        Object[] os = {new Double(x), new Double(y)};
        ChangeQuickRedirect redirect = CoordinateTransform.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, redirect, true, "8cea10043fb3591e178f8f2a4e41e398",
                4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(os, null, redirect, true,
                    "8cea10043fb3591e178f8f2a4e41e398");
        }
        // Same shape as transformLatitude with its own coefficients, but every sine term here
        // depends on x only.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
}
