/*
 * Callbacks a view implements to follow one authentication attempt from onAuthStart to
 * onAuthFinish. In between it is told of a coded failure or code error, a needed code with mobile
 * and email, needed factors with bind, choice and confirm tokens and choices, or success with the
 * LoginResponse. It also receives message, warning and info texts.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface AuthView extends IBaseView, AuthValidator, ErrorView2 {

    void onAuthStart();

    void onAuthFailure(int code, String reason);

    void onAuthCodeRequired(int code, String mobile, String email);

    void onAuthFactorsRequired(int code, String bindToken, List<String> factors,
                               String choiceToken, String confirmToken,
                               List<AuthFactor> choices);

    void onAuthSuccess(LoginResponse response);

    /**
     * 提示类型的消息
     *
     * @param message 提示信息
     */
    void onAuthMessage(String message, String remark);

    void onAuthCodeError(int code, String message);

    void onAuthWarning(String message);

    void onAuthInfo(String message);

    void onAuthFinish();
}
