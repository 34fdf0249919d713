/*
 * Holds an optional coordinate pair for choosing a location and checks that any value that is set
 * lies within the latitude and longitude ranges.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class ChooseLocationParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Double latitude;
    public Double longitude;

    /**
     * Null fields pass; a set latitude must be within -90 to 90 and a set longitude within -180 to
     * 180, bounds included, so 90.0 and -180.0 pass while 90.5 fails.
     */
    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fa2b69b4f3018fd4e7a738ca669438f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fa2b69b4f3018fd4e7a738ca669438f")).booleanValue();
        }
        Double latitude = this.latitude;
        if (latitude != null && (latitude.doubleValue() < -90.0d || this.latitude.doubleValue() > 90.0d)) {
            return false;
        }
        Double longitude = this.longitude;
        if (longitude != null) {
            return !(longitude.doubleValue() < -180.0d) && !(this.longitude.doubleValue() > 180.0d);
        }
        return true;
    }
}
