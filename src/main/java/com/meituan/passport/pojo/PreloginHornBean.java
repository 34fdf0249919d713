/*
 * Plain holder for prelogin switches and three long frequency fields; the booleans default to
 * false and the frequencies to 0 until they are set. toString lists every field, so a new field
 * must be added there by hand to appear in the output.
 */
package com.meituan.passport.pojo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloginHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean networkChangeIsCouldGetPhoneNum;
    public boolean beginGetOneKeyPhoneNum;
    public boolean enableConcurrentPrelogin;
    /**
     * No unit or range is enforced here, so zero or negative values are stored exactly as given.
     */
    public long unicom_frequency;
    public long mobile_frequency;
    public long telecom_frequency;
    public boolean disableChangeUserPrelogin;
    public boolean disableReportGetPhoneNum; // 是否禁用发送取号日志

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0434e45c8f5c8dbcfe5330859f048536", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0434e45c8f5c8dbcfe5330859f048536");
        }
        // Fields appear in declaration order and unquoted, since every one is a boolean or a long.
        return "PreloginHornBean{" +
                "networkChangeIsCouldGetPhoneNum=" + networkChangeIsCouldGetPhoneNum +
                ", beginGetOneKeyPhoneNum=" + beginGetOneKeyPhoneNum +
                ", enableConcurrentPrelogin=" + enableConcurrentPrelogin +
                ", unicom_frequency=" + unicom_frequency +
                ", mobile_frequency=" + mobile_frequency +
                ", telecom_frequency=" + telecom_frequency +
                ", disableChangeUserPrelogin=" + disableChangeUserPrelogin +
                ", disableReportGetPhoneNum=" + disableReportGetPhoneNum +
                '}';
    }
}
