/*
 * Holds a day value with a verification count and a detail string. All three fields are boxed, so
 * each stays null until a constructor argument or setter provides it, and nothing here checks or
 * derives them.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class VerifyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long day;
    private Integer verifyCount;
    private String dayDetail;

    public VerifyInfo() {
    }

    /**
     * Sets only day, leaving verifyCount and dayDetail null.
     */
    public VerifyInfo(Long day) {
        this.day = day;
    }

    public VerifyInfo(Long day, Integer verifyCount, String dayDetail) {
        this.day = day;
        this.verifyCount = verifyCount;
        this.dayDetail = dayDetail;
    }

    public Long getDay() {
        return this.day;
    }

    public void setDay(Long day) {
        this.day = day;
    }

    public Integer getVerifyCount() {
        return this.verifyCount;
    }

    public void setVerifyCount(Integer verifyCount) {
        this.verifyCount = verifyCount;
    }

    public String getDayDetail() {
        return this.dayDetail;
    }

    public void setDayDetail(String dayDetail) {
        this.dayDetail = dayDetail;
    }
}
