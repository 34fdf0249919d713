/*
 * Plain data holder for one entry in the account-recovery identity-verification list: a find mode
 * code with its mode name, a display name, a hint and an item type that separates title entries
 * from content entries. It has getters and setters only, with no checks, so any String field may
 * be null.
 */
package com.meituan.epassport.manage.customerv2.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 找回账号 - 身份验证兼容账号所属
 */
@Keep
public class VerificationAdapterInfo {

    /**
     * Only declared here; no method of this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String findCategoryMode;

    private String findCategoryName;

    private String findCategoryHint;

    /**
     * Defaults to 0 when never set, so an untouched instance counts as content, since only 1 marks
     * a title.
     */
    private int itemType; // 类型 1：标题，其他：内容

    private String findCategoryModeName;

    public String getFindCategoryMode() {
        return findCategoryMode;
    }

    public void setFindCategoryMode(String findCategoryMode) {
        this.findCategoryMode = findCategoryMode;
    }

    public String getFindCategoryName() {
        return findCategoryName;
    }

    public void setFindCategoryName(String findCategoryName) {
        this.findCategoryName = findCategoryName;
    }

    public String getFindCategoryHint() {
        return findCategoryHint;
    }

    public void setFindCategoryHint(String findCategoryHint) {
        this.findCategoryHint = findCategoryHint;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getFindCategoryModeName() {
        return findCategoryModeName;
    }

    public void setFindCategoryModeName(String findCategoryModeName) {
        this.findCategoryModeName = findCategoryModeName;
    }
}
