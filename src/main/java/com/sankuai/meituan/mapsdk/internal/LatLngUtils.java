/*
 * Converts between LatLngPoint objects and comma-separated text, always writing and reading
 * longitude before latitude. A single point uses "lng,lat", lists join points with ";" and groups
 * join lists with "|", skipping null points and empty groups. parsePoints reads a compact form
 * where the first pair is absolute and each later value is an offset in millionths from the value
 * two places earlier. Null or empty input gives null rather than an empty result.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LatLngUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatLatLng(LatLngPoint point) {
        if (PatchProxy.isSupport(new Object[]{point}, null, changeQuickRedirect, true, "445a6f7be41c58a6378d2202b9eeca7a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{point}, null, changeQuickRedirect, true, "445a6f7be41c58a6378d2202b9eeca7a");
        }
        // %f prints six decimals, so longitude 116.4 and latitude 39.9 become
        // "116.400000,39.900000"; a null point gives null.
        if (point != null) {
            // Fixed locale so the decimal separator never collides with the "," delimiter
            return String.format(Locale.US,
                    "%f,%f", point.getLongitude(), point.getLatitude());
        }
        return null;
    }

    public static LatLngPoint parseLatLng(String latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect, true, "b0e528ed6c8e423f9ec3a70776388b75", 4611686018427387904L)) {
            return (LatLngPoint) PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect, true, "b0e528ed6c8e423f9ec3a70776388b75");
        }
        if (TextUtils.isEmpty(latLng)) {
            return null;
        }
        // Only the first two tokens are read and any extra ones are ignored; input without a comma
        // fails on tokens[1] and gives null.
        String[] tokens = latLng.split(",");
        try {
            double lng = Double.parseDouble(tokens[0]);
            double lat = Double.parseDouble(tokens[1]);
            // Out-of-range values give null instead of a point: "116.4,39.9" yields latitude 39.9
            // and longitude 116.4, while "200,10" is rejected because |200| > 180.
            if (Math.abs(lng) <= 180 && Math.abs(lat) <= 90) {
                return new LatLngPoint(lat, lng);
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String formatPoints(List<LatLngPoint> points) {
        if (PatchProxy.isSupport(new Object[]{points}, null, changeQuickRedirect, true, "a307c3a3b886686fc0609d0aaefee135", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{points}, null, changeQuickRedirect, true, "a307c3a3b886686fc0609d0aaefee135");
        }
        if (points == null || points.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i=0; i < points.size(); i++) {
            LatLngPoint point = points.get(i);
            // A null point adds nothing; ";" goes only between written points.
            if (point != null) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                // append(double) uses Double.toString, not the six fixed decimals of formatLatLng,
                // so (116.4, 39.9) then (116.5, 40.0) gives "116.4,39.9;116.5,40.0". A non-empty
                // list holding only null points gives "" rather than null.
                sb.append(point.getLongitude());
                sb.append(",");
                sb.append(point.getLatitude());
            }
        }
        return sb.toString();
    }

    public static String formatPointGroups(List<List<LatLngPoint>> pointGroups) {
        if (PatchProxy.isSupport(new Object[]{pointGroups}, null, changeQuickRedirect, true, "915307be72df92180c1cd247d1cb16ea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pointGroups}, null, changeQuickRedirect, true, "915307be72df92180c1cd247d1cb16ea");
        }
        if (pointGroups == null || pointGroups.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i=0; i < pointGroups.size(); i++) {
            String formatted = formatPoints(pointGroups.get(i));
            // formatPoints returns null for a null or empty group and "" for a group of only
            // nulls; both are skipped, so no empty segment appears between "|" separators, and if
            // every group is empty the result is "".
            if (!TextUtils.isEmpty(formatted)) {
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(formatted);
            }
        }
        return sb.toString();
    }

    public static List<LatLngPoint> parsePoints(String encodedPoints) {
        if (PatchProxy.isSupport(new Object[]{encodedPoints}, null, changeQuickRedirect, true, "845d10ae1e108999be464d4882d7a270", 4611686018427387904L)) {
            return (List<LatLngPoint>) PatchProxy.accessDispatch(new Object[]{encodedPoints}, null, changeQuickRedirect, true, "845d10ae1e108999be464d4882d7a270");
        }
        if (TextUtils.isEmpty(encodedPoints)) {
            return null;
        }
        // Input that starts or ends with '.', ',' or ';' is rejected before splitting.
        if (encodedPoints.startsWith(".") || encodedPoints.startsWith(",") || encodedPoints.startsWith(";")
                || encodedPoints.endsWith(".") || encodedPoints.endsWith(",") || encodedPoints.endsWith(";")) {
            return null;
        }
        // Only ',' separates values, so all points form one flat list of alternating longitude and
        // latitude; a ';' inside would make a token unparseable and the result null.
        String[] tokens = encodedPoints.split(",");
        double[] values = new double[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            try {
                // A token that fails to parse makes the whole input give null.
                double val = Double.parseDouble(tokens[i]);
                // For i >= 2 the value is an offset in millionths: "116.4,39.9,100000,-100000"
                // gives 116.4 + 0.1 = 116.5 for the second longitude and 39.9 - 0.1 = 39.8 for the
                // second latitude.
                if (i < 2) {
                    values[i] = val;
                } else {
                    // Values after the first pair are deltas to the same coordinate of the previous point
                    values[i] = ( values[i - 2] * 1e6 + val ) / 1e6;
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        List<LatLngPoint> points = new ArrayList<>();
        // Each pair becomes a LatLngPoint built from latitude (odd index) and longitude (even
        // index). Integer division drops a lone trailing value, so the example above yields two
        // points.
        for (int i=0; i < values.length / 2; i++) {
            points.add(new LatLngPoint(values[i*2+1], values[i*2]));
        }
        return points;
    }

}
