/*
 * Holds a POI's basic details, such as name, city, intro, address, close status, audit flag and
 * phone, along with its position stored as integers scaled by VALUEFACTOR. getLatLng divides both
 * stored values by that factor and packs them into a map LatLng, latitude first. The setters take
 * the raw scaled integers, so a caller starting from degrees must multiply by VALUEFACTOR and
 * round before calling setLatitude or setLongitude.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * poi基本信息类
 */
@NoProguard
public class PoiBaseInfoModel {
    // 经纬度的乘数
    public static final int VALUEFACTOR = 1000000;
    public static ChangeQuickRedirect changeQuickRedirect;
    // poiId
    private long poiId;
    // poi名称
    private String pointName;
    // 城市名
    private String cityName;
    // 是否手动制定了城市名
    private boolean isSettedCityName;
    // 简介
    private String introInfo;
    // 经度
    private int longitude;
    // 纬度
    private int latitude;
    // 地址
    private String address;
    // 关店状态
    private int closeStatus;
    // 是否是待审核商户
    private boolean waitForAudit;
    // 电话信息
    private PoiBasePhoneInfo phone;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isSettedCityName() {
        return isSettedCityName;
    }

    public void setSettedCityName(boolean settedCityName) {
        isSettedCityName = settedCityName;
    }

    public long getPoiId() {
        return poiId;
    }

    /**
     * When a Robust patch claims this setter, the patch runs in its place and poiId is left
     * unassigned.
     */
    public void setPoiId(long poiId) {
        Object[] os = {new Long(poiId)};
        ChangeQuickRedirect changeQuickRedirect = PoiBaseInfoModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "89ff69ce3c98133d4e8bea875e8d8d62",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "89ff69ce3c98133d4e8bea875e8d8d62");
            return;
        }
        this.poiId = poiId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getIntroInfo() {
        return introInfo;
    }

    public void setIntroInfo(String introInfo) {
        this.introInfo = introInfo;
    }

    public int getLongitude() {
        return longitude;
    }

    /**
     * Example: a stored latitude of 39915000 and longitude of 116404000 give LatLng(39.915,
     * 116.404). The LatLng constructor takes latitude first, so the argument order must stay as
     * written.
     */
    public LatLng getLatLng(){
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PoiBaseInfoModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "106d4207c547b8cecf1a7e491a4b81fc",
                4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "106d4207c547b8cecf1a7e491a4b81fc");
        }

        return new LatLng(getTransLatitude(),getTransLongitude());
    }

    /**
     * Multiplying by 1.0 first forces double division; plain int division would cut 116404000 down
     * to 116 instead of 116.404.
     */
    public double getTransLongitude() {
        return 1.0 * longitude / VALUEFACTOR;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    /**
     * Uses the same scaling as getTransLongitude. After dividing by VALUEFACTOR, an int covers up
     * to about ±2147 degrees, which is ample for ±90.
     */
    public double getTransLatitude() {
        return 1.0 * latitude / VALUEFACTOR;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCloseStatus() {
        return closeStatus;
    }

    public void setCloseStatus(int closeStatus) {
        this.closeStatus = closeStatus;
    }

    public boolean isWaitForAudit() {
        return waitForAudit;
    }

    public void setWaitForAudit(boolean waitForAudit) {
        this.waitForAudit = waitForAudit;
    }

    public PoiBasePhoneInfo getPhone() {
        return phone;
    }

    public void setPhone(PoiBasePhoneInfo phone) {
        this.phone = phone;
    }
}
