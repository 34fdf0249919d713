// Stand-in for the map SDK's coordinate value (latitude first, then longitude); no map renderer behind it.
package com.sankuai.meituan.mapsdk.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
