package com.sankuai.mhotel.egg.map.abstracts;

/**
 * Told by the map fragment when its map has loaded and when a marker asks for the camera.
 */
public interface MapListener {

    void showMarkers();

    void moveCamera(double latitude, double longitude);
}
