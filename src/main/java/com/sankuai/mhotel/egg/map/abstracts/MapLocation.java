package com.sankuai.mhotel.egg.map.abstracts;

/**
 * A map point by latitude and longitude, free of the map SDK's own types.
 */
public class MapLocation {

    private final Double latitude;

    private final Double longitude;

    public MapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
