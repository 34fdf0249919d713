package com.meituan.android.mrn.config.city;

/**
 * 宿主提供的城市信息。
 */
public interface ICityControl {
    long getLocationCityID();

    long getSelectedCityID();

    CityData getCity(long cityId);
}
