/*
 * Plain holder of three values (a key string, a days string and a nullable lastModified Long) with
 * getters and setters and no other logic.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class DailyTypeVerifyInfoRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    private String days;
    /**
     * Boxed so it can be null; the no-argument and one-argument constructors leave it null, as
     * they do days.
     */
    private Long lastModified;

    public DailyTypeVerifyInfoRequest() {
    }

    public DailyTypeVerifyInfoRequest(String key) {
        this.key = key;
    }

    public DailyTypeVerifyInfoRequest(String key, String days, Long lastModified) {
        this.key = key;
        this.days = days;
        this.lastModified = lastModified;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
