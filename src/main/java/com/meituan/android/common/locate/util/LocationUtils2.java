/*
 * Works on LocationPoint values: one method copies a point's fields into a caller-supplied
 * JSONObject under fixed keys, one decides whether two points differ in position, and one orders a
 * list in place by timestamp. The methods share no state, and each first lets PatchProxy route the
 * call to a replacement in changeQuickRedirect. The JSON key "id" carries the point's time, so
 * sorting by time also orders points by that id.
 */
package com.meituan.android.common.locate.util;

import com.meituan.android.common.locate.model.LocationPoint;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class LocationUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mutates jSONObject in place, overwriting keys of the same name; exceptions from
     * JSONObject.put, such as for a NaN or infinite number, propagate to the caller.
     */
    public static void putLocationJson(LocationPoint locationPoint, JSONObject jSONObject) throws Exception {
        Object[] objArr = {locationPoint, jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "381f21890636b9d2c9f4029834e8955c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "381f21890636b9d2c9f4029834e8955c");
            return;
        }
        jSONObject.put("id", locationPoint.time);
        jSONObject.put("latitude", locationPoint.lat);
        jSONObject.put("longitude", locationPoint.lng);
        jSONObject.put("accuracy", locationPoint.accuracy);
        // height is only reported for gps fixes and when enabled in the reporter config
        if (ReporterConfig.getInstance().reportHeight && locationPoint.provider.equals("gps")) {
            jSONObject.put("height", locationPoint.speed);
        }
        jSONObject.put("type", locationPoint.coordType);
        jSONObject.put("source", locationPoint.provider);
        jSONObject.put("session", locationPoint.label);
        // Only CustomLocationPoint instances can add "poi", and only when their tag is set;
        // otherwise the key is omitted rather than written as null.
        if (locationPoint instanceof LocationPoint.CustomLocationPoint) {
            LocationPoint.CustomLocationPoint customLocationPoint = (LocationPoint.CustomLocationPoint) locationPoint;
            if (customLocationPoint.tag != null) {
                jSONObject.put("poi", customLocationPoint.tag);
            }
        }
    }

    public static boolean isLocationChanged(LocationPoint locationPoint, LocationPoint locationPoint2) {
        Object[] objArr = {locationPoint, locationPoint2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f731f4244fcc825ffabe758a18f45725", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f731f4244fcc825ffabe758a18f45725")).booleanValue();
        } else if (locationPoint2 == null || locationPoint == null) {
            return false;
        } else {
            // Exact comparison that ignores accuracy, time and provider, so any coordinate
            // difference counts, e.g. latitude 30.0 versus 30.000001 returns true.
            return locationPoint.lat != locationPoint2.lat || locationPoint.lng != locationPoint2.lng;
        }
    }

    public static void sortById(ArrayList<LocationPoint> arrayList) {
        Object[] objArr = {arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3cffc3ffc13cbe539adfebaa5e02bdd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3cffc3ffc13cbe539adfebaa5e02bdd0");
        } else {
            // Sorts the caller's list in place by ascending time; Collections.sort is stable, so
            // points with equal times keep their relative order.
            Collections.sort(arrayList, new Comparator<LocationPoint>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int compareTime(LocationPoint locationPoint, LocationPoint locationPoint2) {
                    Object[] objArr = {locationPoint, locationPoint2};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc936adb0ef31106320ead6814f16299", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc936adb0ef31106320ead6814f16299")).intValue();
                    }
                    // Uses > and < instead of subtraction, so large time gaps cannot overflow the
                    // int result; e.g. times 5 and 9 give -1, 9 and 5 give 1, and equal times give
                    // 0.
                    if (locationPoint.time > locationPoint2.time) {
                        return 1;
                    }
                    return locationPoint.time < locationPoint2.time ? -1 : 0;
                }

                @Override // java.util.Comparator
                public int compare(LocationPoint locationPoint, LocationPoint locationPoint2) {
                    return compareTime(locationPoint, locationPoint2);
                }
            });
        }
    }
}
