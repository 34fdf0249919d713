package com.sankuai.mhotel.egg.utils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 两个经纬度之间的距离
 */
public final class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    private DistanceUtils() {
    }

    /**
     * 球面距离，单位米；任一点为 null 时返回 0
     */
    public static double getDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
