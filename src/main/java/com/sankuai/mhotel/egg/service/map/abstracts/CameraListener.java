/*
 * Receives the camera's target point and zoom, both while it moves and once it stops.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface CameraListener {

  void onCameraChangeFinish(LatLng latLng, float zoom);

  void onCameraChange(LatLng latLng, float zoom);
}
