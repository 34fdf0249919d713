/*
 * Keeps one process-wide login-type string behind a lazily created singleton. getInstance uses
 * double-checked locking on the volatile instance field, so concurrent first calls build a single
 * object; the string itself is set, read and cleared without synchronization.
 */
package com.meituan.passport.otherlogintype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OtherLoginTypeHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile OtherLoginTypeHolder instance = null;

    /**
     * Null until setLoginType is first called, and clearLoginType resets it to an empty string
     * rather than null, so a reader can see null before any set and "" after a clear.
     */
    private String loginType;

    public static OtherLoginTypeHolder getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "656af8f17f209480246600bc9d2d16f5", 4611686018427387904L)) {
            return (OtherLoginTypeHolder) PatchProxy.accessDispatch(objArr, null,
                    changeQuickRedirect, true,
                    "656af8f17f209480246600bc9d2d16f5");
        } else {
            // DCL获取单例模式
            if (instance == null) {
                synchronized (OtherLoginTypeHolder.class) {
                    if (instance == null) {
                        instance = new OtherLoginTypeHolder();
                    }
                }
            }
            return instance;
        }
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void clearLoginType() {
        this.loginType = "";
    }
}
