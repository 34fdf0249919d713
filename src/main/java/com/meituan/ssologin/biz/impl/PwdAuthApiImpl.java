/*
 * Sends a password authentication request through the default-URL NetService, building a
 * PwdAuthRequest from the account, password and risk context unless PatchProxy supplies the result
 * first.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.response.LoginResponse;

public class PwdAuthApiImpl extends BaseApiProvider {

    /**
     * Hides the inherited static field, giving this class its own PatchProxy hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public io.reactivex.Observable<LoginResponse> pwdAuthLogin(String account, String passowrd, RiskRuleLoginContext context) {
            if (PatchProxy.isSupport(new Object[]{account, passowrd, context},
            this,
            changeQuickRedirect,
            false,
            "99c7cb8368d3a5275e908ef7ba10f15c",4611686018427387904L)) {
                return (io.reactivex.Observable<LoginResponse>) PatchProxy.accessDispatch(new Object[]{account, passowrd, context}, this, changeQuickRedirect, false, "99c7cb8368d3a5275e908ef7ba10f15c");
            }
        // Unlike LoginApiImpl.pwdLogin2, no key is passed, and since the account and password are
        // both String, the compiler does not check their order.
        PwdAuthRequest request = new PwdAuthRequest(account,passowrd, context);
        return getDefaultService().pwdAuth(request);
    }

}
