/*
 * Receives a chosen point as plain latitude and longitude values.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

public interface PositionListener {
  void onLocationSelected(double latitude, double longitude);
}
