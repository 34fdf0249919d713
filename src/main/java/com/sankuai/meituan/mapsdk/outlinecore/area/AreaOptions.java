/*
 * Carries the inputs for an area-code lookup: a coordinate pair, an Android Context, a tag, a
 * coordinate type and an on/off switch. The constructor sets the required values and the defaults,
 * and both setters return the same instance so that calls can be chained after construction.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.outlinecore.util.CoordinateType;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

public final class AreaOptions {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String tag;

    public double latitude;
    public double longitude;
    public Context context;
    public SearchPlatform platform;

    public String label;

    public CoordinateType coordinateType;
    //查询开关，默认打开
    public boolean enabled;

    public AreaOptions(double latitude, double longitude, @NonNull Context context, @NonNull String tag) {
        Object[] os = {new Double(latitude), new Double(longitude), context, tag};
        ChangeQuickRedirect redirect = AreaOptions.changeQuickRedirect;
        // If PatchProxy takes the call, the constructor returns before any field is set, so the
        // GCJ02 and enabled defaults below are not applied here.
        if (PatchProxy.isSupport(os, this, redirect, false, "863f4fe9754c91a703b2bed42d35fbef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "863f4fe9754c91a703b2bed42d35fbef");
            return;
        }
        this.coordinateType = CoordinateType.COORDINATE_TYPE_GCJ02;
        this.enabled = true;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.tag = tag;
    }

    /**
     * Replaces the GCJ02 default, and a null argument is stored as given.
     */
    public AreaOptions setCoordinateType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public AreaOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
