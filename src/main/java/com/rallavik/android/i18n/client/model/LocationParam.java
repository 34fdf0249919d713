/*
 * Carries a latitude/longitude pair as strings, plus an optional second "actual" pair, in a
 * Serializable holder.
 */
package com.rallavik.android.i18n.client.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 定位参数
 */
@Keep
public class LocationParam implements Serializable {

    /**
     * 经度
     */
    public String longitude;

    /**
     * 纬度
     */
    public String latitude;

    /**
     * 实际经度
     */
    public String actualLongitude;

    /**
     * 实际纬度
     */
    public String actualLatitude;

    public LocationParam() {
    }

    /**
     * Latitude comes first here, the reverse of the field declaration order. Swapped arguments
     * still compile because both are strings.
     */
    public LocationParam(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Keeps the same latitude-first order for both pairs. In the shorter constructors the fields
     * not passed stay null.
     */
    public LocationParam(String latitude, String longitude, String actualLatitude,
                         String actualLongitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.actualLatitude = actualLatitude;
        this.actualLongitude = actualLongitude;
    }
}
