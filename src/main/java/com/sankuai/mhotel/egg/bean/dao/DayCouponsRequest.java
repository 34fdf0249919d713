/*
 * Holds one DAY_COUPONS_REQUEST row for DayCouponsRequestDao: a key, a days string and a
 * lastModified value, each nullable; the no-argument and key-only constructors leave the others
 * null.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class DayCouponsRequest{
    public static ChangeQuickRedirect changeQuickRedirect;


    private String key;
    private String days;
    private Long lastModified;

    public DayCouponsRequest() {
    }

    public DayCouponsRequest(String key) {
        this.key = key;
    }

    /**
     * Parameter order matches the table's column order, which DayCouponsRequestDao.readEntity
     * follows when it passes columns 0 to 2.
     */
    public DayCouponsRequest(String key, String days, Long lastModified) {
        this.key = key;
        this.days = days;
        this.lastModified = lastModified;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDays() {
        return this.days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
