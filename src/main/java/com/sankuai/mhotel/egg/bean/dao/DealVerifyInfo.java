/*
 * Plain data holder for one verify-info row: a string key, a day value and its description, and
 * three counts, reachable only through its constructors, getters and setters.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class DealVerifyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String gidPoiDay;
    /**
     * Primitive fields cannot be null, which is why DealVerifyInfoDao binds day and the three
     * counts unconditionally into NOT NULL columns.
     */
    private long day;
    private String dayDescription;
    private int totalCount;
    private int groupCount;
    private int prepayCount;

    public DealVerifyInfo() {
    }

    /**
     * Only the key is set; day and the three counts stay 0 and dayDescription stays null until
     * their setters run.
     */
    public DealVerifyInfo(String gidPoiDay) {
        this.gidPoiDay = gidPoiDay;
    }

    /**
     * Argument order matches the table's column order, which DealVerifyInfoDao.readEntity relies
     * on when it passes cursor values by position.
     */
    public DealVerifyInfo(String gidPoiDay, long day, String dayDescription, int totalCount, int groupCount, int prepayCount) {
        this.gidPoiDay = gidPoiDay;
        this.day = day;
        this.dayDescription = dayDescription;
        this.totalCount = totalCount;
        this.groupCount = groupCount;
        this.prepayCount = prepayCount;
    }

    public String getGidPoiDay() {
        return this.gidPoiDay;
    }

    public void setGidPoiDay(String gidPoiDay) {
        this.gidPoiDay = gidPoiDay;
    }

    public long getDay() {
        return this.day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public String getDayDescription() {
        return this.dayDescription;
    }

    public void setDayDescription(String dayDescription) {
        this.dayDescription = dayDescription;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getGroupCount() {
        return this.groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getPrepayCount() {
        return this.prepayCount;
    }

    public void setPrepayCount(int prepayCount) {
        this.prepayCount = prepayCount;
    }

}
