/*
 * Declares one password reset call, which PasswordResetApiImpl sends to the alternate base URL.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

public interface PasswordResetApi {
    /**
    * 重置密码
    */
    io.reactivex.Observable<IamBaseResponse> resetPassword2(ResetPasswordRequest request);
}
