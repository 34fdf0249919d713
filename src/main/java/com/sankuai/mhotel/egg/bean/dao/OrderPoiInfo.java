/*
 * Holds one row of the ORDER_POI_INFO table as a mutable bean. OrderPoiInfoDao builds instances
 * from cursor rows through the full constructor or the setters, and reads them back through the
 * getters when binding insert and update statements. Every field is a boxed type, so null stands
 * for a NULL column rather than zero or an empty string.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Entity for table "ORDER_POI_INFO".
 */
public class OrderPoiInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Primary key. The DAO fills it with the SQLite row id after an insert, so on a new instance
     * it may be null until the entity is saved.
     */
    private Long poiId;
    private Integer partnerId;
    private String poiName;
    private String partnerName;
    private Integer cityId;
    private String cityName;
    private String districtName;
    private String address;
    /**
     * Kept as an Integer and written to an INTEGER column. Null leaves the column NULL.
     */
    private Integer phone;

    public OrderPoiInfo() {
    }

    /**
     * Key-only instance: every other field stays null until a setter is called.
     */
    public OrderPoiInfo(Long poiId) {
        this.poiId = poiId;
    }

    /**
     * Argument order matches columns 0 to 8 as OrderPoiInfoDao.readEntity reads them, so any
     * reordering here must be mirrored there and in the DAO's bind indexes.
     */
    public OrderPoiInfo(Long poiId, Integer partnerId, String poiName, String partnerName, Integer cityId, String cityName, String districtName, String address, Integer phone) {
        this.poiId = poiId;
        this.partnerId = partnerId;
        this.poiName = poiName;
        this.partnerName = partnerName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.districtName = districtName;
        this.address = address;
        this.phone = phone;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public Integer getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Integer partnerId) {
        this.partnerId = partnerId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public Integer getPhone() {
        return phone;
    }

    public void setPhone(Integer phone) {
        this.phone = phone;
    }

}
