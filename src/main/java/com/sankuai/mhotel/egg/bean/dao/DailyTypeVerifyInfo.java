/*
 * Plain data holder for one day's verification counts: a day value, its description text and three
 * int counts named total, group and prepay, with accessors and no other logic.
 * DailyTypeVerifyInfoDao stores it with day as the primary key.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 消费类型每日验证信息
 */
public class DailyTypeVerifyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Primary key of the DAILY_TYPE_VERIFY_INFO row; as a primitive it is 0 until set and can
     * never be null.
     */
    private long day;

    private String dayDescription;

    /**
     * The counts are primitives, so unset counts read as 0 and the table declares them NOT NULL.
     */
    private int totalCount;

    private int groupCount;

    private int prepayCount;

    public DailyTypeVerifyInfo() {
    }

    /**
     * Leaves dayDescription null and all three counts at 0.
     */
    public DailyTypeVerifyInfo(long day) {
        this.day = day;
    }

    public DailyTypeVerifyInfo(long day, String dayDescription, int totalCount, int groupCount, int prepayCount) {
        this.day = day;
        this.dayDescription = dayDescription;
        this.totalCount = totalCount;
        this.groupCount = groupCount;
        this.prepayCount = prepayCount;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public String getDayDescription() {
        return dayDescription;
    }

    public void setDayDescription(String dayDescription) {
        this.dayDescription = dayDescription;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getPrepayCount() {
        return prepayCount;
    }

    public void setPrepayCount(int prepayCount) {
        this.prepayCount = prepayCount;
    }
}
