/*
 * Implements PasswordResetApi by forwarding the reset request unchanged to the alternate base
 * URL's NetService, after first letting PatchProxy substitute the result.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.biz.api.PasswordResetApi;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

public class PasswordResetApiImpl extends BaseApiProvider implements PasswordResetApi {

    /**
     * Hides the inherited static field, so this class has its own PatchProxy hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<IamBaseResponse> resetPassword2(ResetPasswordRequest request) {
        if (PatchProxy.isSupport(new Object[]{request},
                this,
                changeQuickRedirect,
                false,
                "d023f58d177d69ed0d6f0c75da13e213",4611686018427387904L)) {
            return (io.reactivex.Observable<IamBaseResponse>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "d023f58d177d69ed0d6f0c75da13e213");
        }
        // Uses getAltService, which is final in BaseApiProvider, so subclasses cannot redirect it.
        return getAltService().resetPassword(request);
    }

}
