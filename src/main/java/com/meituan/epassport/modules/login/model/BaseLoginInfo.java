/*
 * Abstract base for the login and retrieve requests in this package, holding the captcha and
 * partType each of them shares. It implements Serializable, and its subclasses inherit that.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public abstract class BaseLoginInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int partType;
    private CharSequence captcha;

    /**
     * Lets the subclasses' no-argument constructors start with empty fields, which are then set
     * through setters.
     */
    public BaseLoginInfo() {
    }

    /**
     * Subclass constructors run this first, before their own patch check, so these two fields are
     * set even if the subclass body is then handed to a patch.
     */
    public BaseLoginInfo(CharSequence captcha, int partType) {
        if (PatchProxy.isSupport(new Object[]{captcha, new Integer(partType)}, this, changeQuickRedirect, false, "08025869b8400df2a967f37ad90fff65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{captcha, new Integer(partType)}, this, changeQuickRedirect, false, "08025869b8400df2a967f37ad90fff65");
            return;
        }
        this.captcha = captcha;
        this.partType = partType;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public CharSequence getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CharSequence captcha) {
        this.captcha = captcha;
    }
}
