/*
 * Callbacks for a factor step from onFactorStart to onFactorFinish. showFactors lists unverified
 * factors and choices. The outcome arrives as success with a LoginResponse, a retry, a cancel, a
 * coded error, or an error tied to the account, code or phone field.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface FactorView extends IBaseView, ErrorView2 {

    void onFactorStart();

    void onFactorError(int code, String message);

    void onFactorSuccess(LoginResponse response);

    void onFactorMessage(String message);

    void showFactors(List<String> unverifiedFactors,
                     List<AuthFactor> choices);

    void onFactorFinish();

    void onFactorWarning(String message);

    void onFactorRetry();

    void onFactorInfo(String message);

    void onFactorCancel();

    void onFactorAccountError(String errorMessage);

    void onFactorCodeError(String errorMessage);

    void onFactorPhoneError(String errorMessage);
}
