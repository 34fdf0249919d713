/*
 * Holds an SMS-code login request: mobile, interCode and smsCode, with captcha and partType from
 * BaseLoginInfo. BindPhoneContract's verifySms takes it as input.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MobileLoginInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CharSequence smsCode;
    /**
     * An int, while mobile and smsCode are CharSequence; no format is checked here.
     */
    private int interCode;
    private CharSequence mobile;
    /**
     * Not part of the full constructor. It stays false unless setWaiMaiLogin is called.
     */
    private boolean isWaiMaiLogin;

    public MobileLoginInfo() {

    }

    public MobileLoginInfo(CharSequence mobile, int interCode, CharSequence smsCode, CharSequence captcha, int partType) {
        // Captcha and partType are stored here first; only the three mobile fields depend on the
        // patch check that follows.
        super(captcha, partType);
        if (PatchProxy.isSupport(new Object[]{mobile, new Integer(interCode), smsCode, captcha, new Integer(partType)}, this, changeQuickRedirect, false, "a5563e03c6368a2cff8528545f0b412d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, new Integer(interCode), smsCode, captcha, new Integer(partType)}, this, changeQuickRedirect, false, "a5563e03c6368a2cff8528545f0b412d");
            return;
        }
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public CharSequence getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(CharSequence smsCode) {
        this.smsCode = smsCode;
    }

    public CharSequence getMobile() {
        return mobile;
    }

    public void setMobile(CharSequence mobile) {
        this.mobile = mobile;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }
}
