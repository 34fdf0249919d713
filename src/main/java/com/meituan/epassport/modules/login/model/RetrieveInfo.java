/*
 * Describes a request to send a retrieve code: mobile as a String and intercode as an int, with
 * captcha and partType from BaseLoginInfo. BindPhoneContract's sendRetrieveCode takes it.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetrieveInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mobile;
    private int intercode;
    /**
     * The constructor leaves this false; only setWaiMaiLogin changes it.
     */
    private boolean isWaiMaiLogin;

    public RetrieveInfo() {

    }

    public RetrieveInfo(String mobile, int intercode, CharSequence captcha, int partType) {
        // The base fields are set before the patch check, so a patched constructor still has
        // captcha and partType filled in.
        super(captcha, partType);
        if (PatchProxy.isSupport(new Object[]{mobile, new Integer(intercode), captcha, new Integer(partType)}, this, changeQuickRedirect, false, "be275d844a63821daefb1bb4d27194e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, new Integer(intercode), captcha, new Integer(partType)}, this, changeQuickRedirect, false, "be275d844a63821daefb1bb4d27194e3");
            return;
        }
        this.intercode = intercode;
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public int getIntercode() {
        return intercode;
    }

    public void setIntercode(int intercode) {
        this.intercode = intercode;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }
}
