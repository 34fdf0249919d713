/*
 * Declares one method that moves something to a given latitude and longitude.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

public interface LatLngMover {
    void moveTo(double lat, double lng);
}
