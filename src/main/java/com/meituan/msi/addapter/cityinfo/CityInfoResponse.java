/*
 * Plain data holder exposed to MSI for a city: its name, pinyin, type, time-zone offsets, area and
 * district ids and names, coordinates and domestic or overseas flags; boxed fields stay null when
 * unset.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CityInfoResponse {

    public String type;

    public String name;

    public String pinyin;

    public int rawOffset;

    public String destinationOffset;

    public String standardOffset;

    public Long id;

    public String areaId;

    public String districtId;

    public String districtName;

    public String areaName;

    public Double latitude;

    public Double longitude;

    public Boolean isDomestic;

    public Boolean isOversea;
}
