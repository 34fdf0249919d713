/*
 * Declares read-only accessors for an indoor building: its status, position, name, identifiers,
 * extra data, active index and floor lists.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface IndoorBuilding {

    IndoorBuildingStatus getStatus();

    LatLng getLatLng();

    String getName();

    String getExtraData();

    int getActiveIndex();

    String getDefaultFloorName();

    String getCustomFloorName();

    String getDefaultFloorNum();

    String getBuildingId();

    String getPoiId();

    /**
     * Floor numbers, names and levels come back as separate string lists.
     */
    List<String> getIndoorFloorNums();

    List<String> getIndoorFloorNames();

    List<String> getIndoorLevelList();
}
