/*
 * Plain holder for one request row: a string key, a verifyInfo_keys string and a nullable
 * lastModified, all reached through its constructors and accessors.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;

public class DealVerifyInfoRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    private String verifyInfo_keys;
    /**
     * Boxed Long, so an unset value stays null and DealVerifyInfoRequestDao can store it as SQL
     * NULL.
     */
    private Long lastModified;

    public DealVerifyInfoRequest() {
    }

    public DealVerifyInfoRequest(String key) {
        this.key = key;
    }

    /**
     * Argument order matches the table's column order, which the DAO's readEntity relies on.
     */
    public DealVerifyInfoRequest(String key, String verifyInfo_keys, Long lastModified) {
        this.key = key;
        this.verifyInfo_keys = verifyInfo_keys;
        this.lastModified = lastModified;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVerifyInfo_keys() {
        return verifyInfo_keys;
    }

    public void setVerifyInfo_keys(String verifyInfo_keys) {
        this.verifyInfo_keys = verifyInfo_keys;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
