/*
 * Declares a single callback method that receives a map LatLng coordinate.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface LatLngListener {
    void onLatLngChanged(LatLng latLng);
}
