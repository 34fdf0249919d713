/*
 * Carries eight translated strings for a room entry: icon and key pairs for the auditing and
 * audit-rejected states, a no-setting text, a remaining-count key, an unlimited-remaining text and
 * a reserve key. It is a serializable bean with no logic. Each accessor maps one to one onto a
 * field, and every value is null until it is set.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class I18nRoomTranslation implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The auditing and audit-rejected states each have an icon field next to a key field, and the
     * two members of each pair are set independently, so one may be present without the other.
     */
    private String i18nRoomAuditingIcon;
    private String i18nRoomAuditingKey;
    private String i18nRoomAuditRejectedIcon;
    private String i18nRoomAuditRejectedKey;
    private String i18nRoomNoSetting;
    private String i18nRoomRemainingKey;
    /**
     * The name ends in Unlimit, unlike the goods class, which uses Unlimited; the accessors follow
     * the field names exactly, so callers must use this spelling.
     */
    private String i18nRoomRemainingUnlimit;
    private String i18nRoomReserveKey;

    public String getI18nRoomAuditingIcon() {
        return this.i18nRoomAuditingIcon;
    }

    public String getI18nRoomAuditingKey() {
        return this.i18nRoomAuditingKey;
    }

    public String getI18nRoomAuditRejectedIcon() {
        return this.i18nRoomAuditRejectedIcon;
    }

    public String getI18nRoomAuditRejectedKey() {
        return this.i18nRoomAuditRejectedKey;
    }

    public String getI18nRoomNoSetting() {
        return this.i18nRoomNoSetting;
    }

    public String getI18nRoomRemainingKey() {
        return this.i18nRoomRemainingKey;
    }

    /**
     * The stored reference is returned with no fallback, so a room with no value set yields null
     * here.
     */
    public String getI18nRoomRemainingUnlimit() {
        return this.i18nRoomRemainingUnlimit;
    }

    public String getI18nRoomReserveKey() {
        return this.i18nRoomReserveKey;
    }

    public void setI18nRoomAuditingIcon(String i18nRoomAuditingIcon) {
        this.i18nRoomAuditingIcon = i18nRoomAuditingIcon;
    }

    public void setI18nRoomAuditingKey(String i18nRoomAuditingKey) {
        this.i18nRoomAuditingKey = i18nRoomAuditingKey;
    }

    public void setI18nRoomAuditRejectedIcon(String i18nRoomAuditRejectedIcon) {
        this.i18nRoomAuditRejectedIcon = i18nRoomAuditRejectedIcon;
    }

    public void setI18nRoomAuditRejectedKey(String i18nRoomAuditRejectedKey) {
        this.i18nRoomAuditRejectedKey = i18nRoomAuditRejectedKey;
    }

    public void setI18nRoomNoSetting(String i18nRoomNoSetting) {
        this.i18nRoomNoSetting = i18nRoomNoSetting;
    }

    public void setI18nRoomRemainingKey(String i18nRoomRemainingKey) {
        this.i18nRoomRemainingKey = i18nRoomRemainingKey;
    }

    public void setI18nRoomRemainingUnlimit(String i18nRoomRemainingUnlimit) {
        this.i18nRoomRemainingUnlimit = i18nRoomRemainingUnlimit;
    }

    public void setI18nRoomReserveKey(String i18nRoomReserveKey) {
        this.i18nRoomReserveKey = i18nRoomReserveKey;
    }
}
