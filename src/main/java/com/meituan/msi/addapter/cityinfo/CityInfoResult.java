/*
 * City data holder like CityInfoResponse but without district fields; areaId defaults to "0" and
 * areaName to empty, while boxed fields such as id and coordinates default to null.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CityInfoResult {

    public Long id;

    public String type;

    public String name;

    public String pinyin;

    public String standardOffset;

    public int rawOffset;

    public String destinationOffset;

    public String areaId = "0";

    public String areaName = "";

    public Double latitude;

    public Double longitude;

    public Boolean isDomestic;

    public Boolean isOversea;
}
