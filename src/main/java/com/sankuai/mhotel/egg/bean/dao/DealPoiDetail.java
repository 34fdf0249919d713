/*
 * Holds five nullable values, deal_poi, dealId, poiId, dayAmounts and lastModified, each reached
 * through its own getter and setter, with no logic beyond storing them.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class DealPoiDetail {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String deal_poi;
    private Long dealId;
    private Long poiId;


    private String dayAmounts;
    private Long lastModified;

    public DealPoiDetail() {
    }

    /**
     * Sets only deal_poi; dealId, poiId, dayAmounts and lastModified stay null until their setters
     * are called.
     */
    public DealPoiDetail(String deal_poi) {
        this.deal_poi = deal_poi;
    }

    /**
     * Assigns all five fields in the order of its parameters; because every field is a reference
     * type, any argument may be null and the field simply stays null.
     */
    public DealPoiDetail(String deal_poi, Long dealId, Long poiId, String dayAmounts, Long lastModified) {
        this.deal_poi = deal_poi;
        this.dealId = dealId;
        this.poiId = poiId;
        this.dayAmounts = dayAmounts;
        this.lastModified = lastModified;
    }

    public String getDeal_poi() {
        return this.deal_poi;
    }

    public void setDeal_poi(String deal_poi) {
        this.deal_poi = deal_poi;
    }

    public Long getDealId() {
        return this.dealId;
    }

    public void setDealId(Long dealId) {
        this.dealId = dealId;
    }

    public Long getPoiId() {
        return this.poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public String getDayAmounts() {
        return this.dayAmounts;
    }

    public void setDayAmounts(String dayAmounts) {
        this.dayAmounts = dayAmounts;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
