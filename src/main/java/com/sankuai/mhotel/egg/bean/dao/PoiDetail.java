/*
 * Holds the figures for one hotel point of interest: a day label, its id and name, an address with
 * coordinates kept as text, product strings, order and comment counts, several scores, amenity
 * values and a few flags. It has no logic of its own and does no persistence or validation. It is
 * filled either by the 26-argument constructor or by setters after the no-argument one, and read
 * back through the getters. Every numeric field is primitive, so a value that was never set reads
 * as 0 or false, never null.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class PoiDetail {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only field the one-argument constructor sets; it stays null after the no-argument
     * constructor until setPoi_day is called.
     */
    private String poi_day;
    /**
     * Primitive long, so an unset id reads as 0, which callers cannot tell apart from a real id of
     * 0.
     */
    private long poiId;
    private int focusDays;  //关注天数
    private String poiName;  //酒店名称
    private int avgScore;  //平均分数
    private int commentScore;  //点评分数
    private String address;
    /**
     * Longitude and latitude are kept as raw strings and never parsed here, so callers must
     * convert them and handle null or malformed text themselves.
     */
    private String longitude;
    private String latitude;
    private String groupGoods; //团购产品
    private String prepayGoods; //预付产品
    /**
     * Order total is an int, while commentCount at the end of the list is a long, so the two
     * counts have different ranges.
     */
    private int totalCount; //总订单数
    private int posScore; //位置分数
    private int healthScore; //卫生分数
    private int serviceScore; //服务分数
    private int facilityScore; //设施分数
    private int wifi;
    private int broadband; //宽带
    private int bath; //洗浴
    private int breakfast; //早餐
    private boolean hasDR;
    private boolean hasHR;
    private boolean onlineApt;
    private int badCommentNum;
    /**
     * Stored exactly as given; nothing in this class stamps it from a clock.
     */
    private long lastModified;
    private long commentCount; //点评量

    /**
     * Leaves every String null, every number 0 and every boolean false.
     */
    public PoiDetail() {
    }

    public PoiDetail(String poi_day) {
        this.poi_day = poi_day;
    }


    /**
     * Arguments are positional and follow the field declaration order. The nine int parameters
     * from totalCount through breakfast sit next to each other, so swapping two of them, for
     * example posScore and healthScore, still compiles and quietly stores the scores in the wrong
     * fields.
     */
    public PoiDetail(String poi_day, long poiId, int focusDays, String poiName, int avgScore, int commentScore, String address, String longitude, String latitude, String groupGoods, String prepayGoods, int totalCount, int posScore, int healthScore, int serviceScore, int facilityScore, int wifi, int broadband, int bath, int breakfast, boolean hasDR, boolean hasHR, boolean onlineApt, int badCommentNum, long lastModified, long commentCount) {
        this.poi_day = poi_day;
        this.poiId = poiId;
        this.focusDays = focusDays;
        this.poiName = poiName;
        this.avgScore = avgScore;
        this.commentScore = commentScore;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.groupGoods = groupGoods;
        this.prepayGoods = prepayGoods;
        this.totalCount = totalCount;
        this.posScore = posScore;
        this.healthScore = healthScore;
        this.serviceScore = serviceScore;
        this.facilityScore = facilityScore;
        this.wifi = wifi;
        this.broadband = broadband;
        this.bath = bath;
        this.breakfast = breakfast;
        this.hasDR = hasDR;
        this.hasHR = hasHR;
        this.onlineApt = onlineApt;
        this.badCommentNum = badCommentNum;
        this.lastModified = lastModified;
        this.commentCount = commentCount;
    }

    /**
     * The accessor keeps the field's underscore name, so any code that maps properties by name
     * sees it as poi_day.
     */
    public String getPoi_day() {
        return this.poi_day;
    }

    public void setPoi_day(String poi_day) {
        this.poi_day = poi_day;
    }


    public long getPoiId() {
        return this.poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public int getFocusDays() {
        return this.focusDays;
    }

    public void setFocusDays(int focusDays) {
        this.focusDays = focusDays;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getAvgScore() {
        return this.avgScore;
    }

    /**
     * No range check is made, so any int, including a negative one, is stored as the average
     * score.
     */
    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getCommentScore() {
        return this.commentScore;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGroupGoods() {
        return this.groupGoods;
    }

    public void setGroupGoods(String groupGoods) {
        this.groupGoods = groupGoods;
    }

    public String getPrepayGoods() {
        return this.prepayGoods;
    }

    public void setPrepayGoods(String prepayGoods) {
        this.prepayGoods = prepayGoods;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPosScore() {
        return this.posScore;
    }

    public void setPosScore(int posScore) {
        this.posScore = posScore;
    }

    public int getHealthScore() {
        return this.healthScore;
    }

    public void setHealthScore(int healthScore) {
        this.healthScore = healthScore;
    }

    public int getServiceScore() {
        return this.serviceScore;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public int getFacilityScore() {
        return this.facilityScore;
    }

    public void setFacilityScore(int facilityScore) {
        this.facilityScore = facilityScore;
    }

    public int getWifi() {
        return this.wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public int getBroadband() {
        return this.broadband;
    }

    public void setBroadband(int broadband) {
        this.broadband = broadband;
    }

    public int getBath() {
        return this.bath;
    }

    public void setBath(int bath) {
        this.bath = bath;
    }

    public int getBreakfast() {
        return this.breakfast;
    }

    public void setBreakfast(int breakfast) {
        this.breakfast = breakfast;
    }

    /**
     * The boolean accessors use the get prefix rather than is.
     */
    public boolean getHasDR() {
        return this.hasDR;
    }

    public void setHasDR(boolean hasDR) {
        this.hasDR = hasDR;
    }

    public boolean getHasHR() {
        return this.hasHR;
    }

    public void setHasHR(boolean hasHR) {
        this.hasHR = hasHR;
    }

    public boolean getOnlineApt() {
        return this.onlineApt;
    }

    public void setOnlineApt(boolean onlineApt) {
        this.onlineApt = onlineApt;
    }

    public int getBadCommentNum() {
        return this.badCommentNum;
    }

    public void setBadCommentNum(int badCommentNum) {
        this.badCommentNum = badCommentNum;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    /**
     * Overwrites without comparing against the current value, so an older timestamp can replace a
     * newer one.
     */
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getCommentCount() {
        return this.commentCount;
    }

    /**
     * Stores any long, including a negative one, with no check against badCommentNum.
     */
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }
}
