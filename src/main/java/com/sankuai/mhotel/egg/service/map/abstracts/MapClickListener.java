/*
 * Receives the map point of a tap on the map.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface MapClickListener {
  void onMapClick(LatLng latLng);
}
