/*
 * Gets a call, with no arguments, when the map fragment forwards its loaded event.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

public interface MapLoadedListener {

  void onMapLoaded();
}
