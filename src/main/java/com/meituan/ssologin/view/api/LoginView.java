/*
 * Callbacks for a login request from onLoginStart to onLoginFinish. Outcomes are success or a next
 * step carrying the LoginResponse, a coded error, an auth error with account and source, or errors
 * for the password or account field.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

public interface LoginView extends IBaseView {

    void onLoginStart();

    void onLoginError(int code, String error);

    void onLoginSuccess(LoginResponse response);

    void onLoginMessage(String msg);

    void onAuthError(String account, int from);

    void onLoginFinish();

    void onNextStep(LoginResponse response);

    void onPasswordError(String errorMessage);

    void onAccountError(String errorMessage);
}
