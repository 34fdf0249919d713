/*
 * Groups the current user's merchant account details and BD account details as two nested objects,
 * either of which may be null. The outer class and both inner classes are Serializable.
 * MerchantAccountChecker parses an instance from stored JSON and reads
 * merchantAccountInfo.userIdentity.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class MEAccountInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MerchantAccountInfo merchantAccountInfo;
    private BDAccountInfo bdAccountInfo;

    public MerchantAccountInfo getMerchantAccountInfo() {
        return merchantAccountInfo;
    }

    public void setMerchantAccountInfo(MerchantAccountInfo merchantAccountInfo) {
        this.merchantAccountInfo = merchantAccountInfo;
    }

    public BDAccountInfo getBdAccountInfo() {
        return bdAccountInfo;
    }


    public void setBdAccountInfo(BDAccountInfo bdAccountInfo) {
        this.bdAccountInfo = bdAccountInfo;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing MEAccountInfo; its
     * fields are public and read directly rather than through getters.
     */
    @NoProguard
    public class MerchantAccountInfo implements Serializable {
        public ChangeQuickRedirect changeQuickRedirect;
        public long accountId;
        public long partnerId;
        public String accountName;
        public int userIdentity;
        public String accountLogin;
        public int bizLine;
        public String email;
        public int accountType;
    }

    /**
     * Same shape as MerchantAccountInfo: a non-static inner class with public fields, which
     * defaults to 0 or null for each unset value.
     */
    @NoProguard
    public class BDAccountInfo implements Serializable {
        public ChangeQuickRedirect changeQuickRedirect;
        public long ssoId;
        public String ssoLogin;
        public String ssoName;
        public int userIdentity;
        public int territory;
    }
}
