/*
 * Holds one latitude and longitude pair as doubles. Both values are set once in the constructor
 * and read through getters, with no setters and no range check, so any double, including NaN, is
 * stored as given.
 */
package com.sankuai.meituan.location.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Coordinate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private double latitude;
    private double longitude;

    public Coordinate(double latitude, double longitude) {
        Object[] objArr = {new Double(latitude), new Double(longitude)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the patched path is taken, the constructor returns before assigning, and both fields
        // stay 0.0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7baa2792f20b0cded0fa0ac86278b825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7baa2792f20b0cded0fa0ac86278b825");
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }
}
