package com.sankuai.mhotel.egg.map.abstracts;

/**
 * Gets camera target and zoom while moving and once settled.
 */
public interface CameraChangeListener {
}
