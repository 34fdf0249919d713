/*
 * Carries one row of a loss ranking for a sibling store: area name and id, review score, star
 * rating, store name and id, and one loss figure. There are plain getters and setters only.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CompetingLossItemModel {
    private String areaName; //地区
    private int areaId;      //地区ID
    /**
     * Score and star are kept as strings, so they are shown as sent and never parsed. An absent
     * key leaves them null.
     */
    private String hosScore; //点评分数
    private String poiName;  //兄弟店名称
    private long poiId;      //兄弟店ID
    private String hotelStar; //星级
    private double lossValue;//筛选流失排行中的流失指数，订单转化率流失排行中的流失间夜

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getHosScore() {
        return hosScore;
    }

    public String getHotelStar() {
        return hotelStar;
    }

    /**
     * One double serves both rankings, so the same row type holds either measure. Which one a
     * value means depends on the request that produced the list, not on anything stored in this
     * object.
     */
    public double getLossValue() {
        return lossValue;
    }

    public long getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setHosScore(String hosScore) {
        this.hosScore = hosScore;
    }

    public void setHotelStar(String hotelStar) {
        this.hotelStar = hotelStar;
    }

    public void setLossValue(double lossValue) {
        this.lossValue = lossValue;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
