/*
 * Extends PoiInfo with a store's district, address, phone and source type. The poi name accessors
 * read and write the inherited name field, so they share one value with getName and setName.
 * Equality and hashing come from PoiInfo, which ignores the fields added here. Its class check
 * also keeps an AuthPoiInfo from ever equalling a plain PoiInfo.
 */
package com.sankuai.mhotel.egg.bean.poi;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class AuthPoiInfo extends PoiInfo {
    private long districtId;//商圈ID
    private String districtName;//商圈名称
    private String address;//门店地址
    private String phone;//门店固话
    private int poiSourceType;//poi类型

    /**
     * Returns the same value as getName, and PoiInfo serializes that field under the JSON key
     * poiName.
     */
    public String getPoiName() {
        return super.getName();
    }

    public void setPoiName(String name) {
        super.setName(name);
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPoiSourceType() {
        return poiSourceType;
    }

    public void setPoiSourceType(int poiSourceType) {
        this.poiSourceType = poiSourceType;
    }
}
