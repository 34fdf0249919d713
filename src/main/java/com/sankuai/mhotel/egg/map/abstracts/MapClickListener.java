package com.sankuai.mhotel.egg.map.abstracts;

/**
 * Gets the point of a tap on the map.
 */
public interface MapClickListener {
}
