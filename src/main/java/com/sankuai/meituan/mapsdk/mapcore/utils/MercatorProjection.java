/*
 * Converts between latitude/longitude and x/y on a square spherical Mercator plane of side
 * worldSize, with x = 0 at longitude -180 and northern latitudes at smaller y. WORLD is a shared
 * instance of fixed size. toPixel and toLatLng invert each other, and both return null for null
 * input.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

/**
 * 投影转换器
 */

public class MercatorProjection {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final MercatorProjection WORLD = new MercatorProjection(4.0074155889191404E07);

    public double worldSize;

    public MercatorProjection(double worldSize) {
        if (PatchProxy.isSupport(new Object[]{new Double(worldSize)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(worldSize)}, this, changeQuickRedirect, false, "");
            return;
        }
        this.worldSize = worldSize;
    }

    public LatLng toLatLng(PointD pixel) {
        if (PatchProxy.isSupport(new Object[]{pixel}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{pixel}, this, changeQuickRedirect, false, "");
        }
        if (pixel == null) {
            return null;
        }
        double x = pixel.x;
        double y = pixel.y;
        // For example, x = 0 gives longitude -180 and x = worldSize/2 gives 0; y = worldSize/2
        // makes ylatr 0, so latitude = π/2 - 2·atan(1) = 0.
        double xr = (x / worldSize - 0.5d) * 360;
        double ylatr = 2 * Math.PI * (0.5d - y / worldSize);
        double yr = Math.PI / 2 - 2 * Math.atan(Math.exp(-ylatr));
        double latitude = Math.toDegrees(yr);
        return new LatLng(latitude, xr);
    }

    public PointD toPixel(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (PointD) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "");
        }
        if (latLng == null) {
            return null;
        }
        double x = latLng.longitude / 360 + 0.5d;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        // For example, latitude 0 gives sin 0 and log 1 = 0, so y = 0.5; dividing by -2π puts
        // northern latitudes below 0.5.
        double y = 0.5d * Math.log((1 + sin) / (1 - sin)) / -(2 * Math.PI) + 0.5d;
        return new PointD(x * worldSize, y * worldSize);
    }
}
