/*
 * Holds the extra location detail that responses place under _mt: address parts and codes, floor,
 * direction, open-city and mall data, and nearby AOI and POI lists. GetLocationResponse fills it
 * by copying fields, and LocationChangeEvent.LocationChangeExtra extends it.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class GetLocationExtra {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String adcode;
    public String businessId;
    // 定位接口调用时长
    public long locationUseTime;
    public String fromWhere;
    public String detail;
    // 定位来源信息
    public String originFrom;
    public String city;
    public String township;
    // 国家
    public String country;
    public String district;
    public String province;
    public String townCode;
    /**
     * Both constructors set towncode from the same loc.townCode as townCode, so the two spellings
     * always carry one value.
     */
    public String towncode;
    public String sceneToken;
    public String detailTypeName;

    /**
     * Starts at -1000; both constructors overwrite it with MsiLocation.floor, which defaults to
     * the same value.
     */
    public int floor = -1000;
    public float direction;
    public String formattedDetailType;
    public String formattedDetail;
    public String simpleDistrict;
    public String indoors;
    public String formattedDetailId;
    public MsiLocation.OpenCity openCity;
    public MsiLocation.Mall mall;
    public List<MsiLocation.AoiInfo> aois;
    public List<MsiLocation.PoiInfo> pois;

}
