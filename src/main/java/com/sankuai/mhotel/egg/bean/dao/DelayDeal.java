/*
 * Holds one row of the DELAY_DEAL table as ten nullable fields, which DelayDealDao fills from a
 * cursor and reads back when binding statements. Every field is a boxed type, so a NULL column
 * maps to null rather than to a default such as 0 or false, and the DAO binds nothing for a null
 * field.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class DelayDeal {
    // Set by Robust when a hotfix patch is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Primary key. If it is left null before the first insert, SQLite assigns the row id and
     * DelayDealDao then writes that id back here.
     */
    private Long did;
    private String title;
    private String imgUrl;
    private Integer totalSolds;
    private Integer totalConsume;
    private Integer consumeTrend;
    private Long beginTime;
    private Long endTime;
    private Integer delayType;
    /**
     * Stored as INTEGER 1 or 0. A null value is stored as NULL and reads back as null, not false.
     */
    private Boolean canDelay;

    public DelayDeal() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public DelayDeal(Long did) {
        this.did = did;
    }

    /**
     * Parameter order is the column order 0 to 9 that DelayDealDao.readEntity passes. Reordering
     * parameters here silently swaps fields of the same type, such as totalSolds and totalConsume.
     */
    public DelayDeal(Long did, String title, String imgUrl, Integer totalSolds, Integer totalConsume, Integer consumeTrend, Long beginTime, Long endTime, Integer delayType, Boolean canDelay) {
        this.did = did;
        this.title = title;
        this.imgUrl = imgUrl;
        this.totalSolds = totalSolds;
        this.totalConsume = totalConsume;
        this.consumeTrend = consumeTrend;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.delayType = delayType;
        this.canDelay = canDelay;
    }

    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getTotalSolds() {
        return totalSolds;
    }

    public void setTotalSolds(Integer totalSolds) {
        this.totalSolds = totalSolds;
    }

    public Integer getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(Integer totalConsume) {
        this.totalConsume = totalConsume;
    }

    public Integer getConsumeTrend() {
        return consumeTrend;
    }

    public void setConsumeTrend(Integer consumeTrend) {
        this.consumeTrend = consumeTrend;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getDelayType() {
        return delayType;
    }

    public void setDelayType(Integer delayType) {
        this.delayType = delayType;
    }

    public Boolean getCanDelay() {
        return canDelay;
    }

    public void setCanDelay(Boolean canDelay) {
        this.canDelay = canDelay;
    }
}
