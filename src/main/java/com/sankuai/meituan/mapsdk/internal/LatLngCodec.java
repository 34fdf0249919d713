/*
 * Converts between LatLngPoint objects and comma-separated text that puts longitude before
 * latitude. Lists of points use ';' between points, and polylines use '|' between lists, with
 * joinPolylines built on joinPoints. parsePoints reads a compact form in which only the first pair
 * is absolute and later values are deltas. Empty or malformed input to the parsers yields null
 * rather than an exception.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LatLngCodec {
    public static ChangeQuickRedirect changeQuickRedirect; // 变更patch

    public static String formatPoint(LatLngPoint point) {
        if (PatchProxy.isSupport(new Object[]{point}, null, changeQuickRedirect, true, "445a6f7be41c58a6378d2202b9eeca7a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{point}, null, changeQuickRedirect, true, "445a6f7be41c58a6378d2202b9eeca7a");
        }
        // Six decimals with a dot as the decimal mark. For example, lat 39.9 and lng 116.4 give
        // "116.400000,39.900000".
        return point != null ? String.format(Locale.US, "%f,%f", point.getLongitude(), point.getLatitude()) : null;
    }

    /**
     * Expects "lng,lat", and parts after the second are ignored. "116.4,39.9" gives lat 39.9 and
     * lng 116.4. "116.4" alone throws IndexOutOfBoundsException inside the try and gives null.
     * "200,39.9" fails the range check and also gives null.
     */
    public static LatLngPoint parsePoint(String point) {
        if (PatchProxy.isSupport(new Object[]{point}, null, changeQuickRedirect, true, "b0e528ed6c8e423f9ec3a70776388b75", 4611686018427387904L)) {
            return (LatLngPoint) PatchProxy.accessDispatch(new Object[]{point}, null, changeQuickRedirect, true, "b0e528ed6c8e423f9ec3a70776388b75");
        }
        if (TextUtils.isEmpty(point)) {
            return null;
        }
        String[] latlng = point.split(",");
        try {
            double lng = Double.parseDouble(latlng[0]);
            double lat = Double.parseDouble(latlng[1]);
            if (Math.abs(lng) <= 180 && Math.abs(lat) <= 90) {
                return new LatLngPoint(lat, lng);
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses Double's own string form rather than formatPoint's six decimals. [(lat 39.9, lng
     * 116.4), null, (lat 40, lng 116.5)] gives "116.4,39.9;116.5,40.0". Null elements are skipped,
     * and a list holding only nulls gives an empty string, not null.
     */
    public static String joinPoints(List<LatLngPoint> points) {
        if (PatchProxy.isSupport(new Object[]{points}, null, changeQuickRedirect, true, "a307c3a3b886686fc0609d0aaefee135", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{points}, null, changeQuickRedirect, true, "a307c3a3b886686fc0609d0aaefee135");
        }
        if (points == null || points.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            LatLngPoint point = points.get(i);
            if (point != null) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append(point.getLongitude()).append(",").append(point.getLatitude());
            }
        }

        return builder.toString();
    }

    /**
     * Lists that are null, empty or all-null add neither text nor a separator, so valid lists a
     * and b with an empty list between them give "a|b".
     */
    public static String joinPolylines(List<List<LatLngPoint>> polylines) {
        if (PatchProxy.isSupport(new Object[]{polylines}, null, changeQuickRedirect, true, "915307be72df92180c1cd247d1cb16ea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{polylines}, null, changeQuickRedirect, true, "915307be72df92180c1cd247d1cb16ea");
        }
        if (polylines == null || polylines.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < polylines.size(); i++) {
            String str = joinPoints(polylines.get(i));
            if (!TextUtils.isEmpty(str)) {
                if (builder.length() > 0) {
                    builder.append("|");
                }
                builder.append(str);
            }
        }

        return builder.toString();
    }

    public static List<LatLngPoint> parsePoints(String points) {
        if (PatchProxy.isSupport(new Object[]{points}, null, changeQuickRedirect, true, "845d10ae1e108999be464d4882d7a270", 4611686018427387904L)) {
            return (List<LatLngPoint>) PatchProxy.accessDispatch(new Object[]{points}, null, changeQuickRedirect, true, "845d10ae1e108999be464d4882d7a270");
        }
        if (TextUtils.isEmpty(points)) {
            return null;
        }
        // Text with a leading or trailing '.', ',' or ';' is rejected before any parsing. Only ','
        // is a split point, so a ';' inside the text reaches parseDouble and makes the whole
        // result null.
        if (points.startsWith(".") || points.startsWith(",") || points.startsWith(";")
                || points.endsWith(".") || points.endsWith(",") || points.endsWith(";")) {
            return null;
        }
        String[] values = points.split(",");
        double[] latlngs = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            try {
                // Index i-2 is the same axis of the previous point (even indices longitude, odd
                // latitude), so deltas add up along each axis. "116.4,39.9,100,-200" yields 116.4,
                // 39.9, 116.4001 and 39.8998, giving the points (lat 39.9, lng 116.4) and (lat
                // 39.8998, lng 116.4001).
                double v = Double.parseDouble(values[i]);
                if (i < 2) {
                    latlngs[i] = v;
                } else {
                    // 后续坐标是相对前一个点的增量，单位为百万分之一度
                    latlngs[i] = (latlngs[i - 2] * 1000000 + v) / 1000000;
                }
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }

        List<LatLngPoint> points1 = new ArrayList<>();
        // Integer division drops a trailing unpaired value, and unlike parsePoint no range check
        // is applied here.
        for (int i = 0; i < latlngs.length / 2; i++) {
            points1.add(new LatLngPoint(latlngs[i * 2 + 1], latlngs[i * 2]));
        }

        return points1;
    }
}
