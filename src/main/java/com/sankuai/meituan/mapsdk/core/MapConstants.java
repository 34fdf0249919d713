/*
 * Holds shared fixed values: two reference coordinates named for Beijing and Hong Kong, and
 * Locale.US. The constructor throws, so the class serves only as a holder of its static fields.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Locale;

public final class MapConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LatLng BEIJING_LAT_LNG = new LatLng(39.90921d, 116.397486d);
    public static final LatLng HONG_KONG_LAT_LNG = new LatLng(22.31934431972942d, 114.16934734218363d);
    public static final Locale US_LOCALE = Locale.US;

    public MapConstants() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }
}
