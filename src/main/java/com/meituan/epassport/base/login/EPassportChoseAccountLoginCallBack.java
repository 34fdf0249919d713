/*
 * Base login callback whose success and failure methods both return false unless a subclass
 * overrides them.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class EPassportChoseAccountLoginCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onLoginSuccess(TokenBaseModel o) {
        return false;
    }

    public boolean onLoginFailure(Throwable o) {
        return false;
    }
}
