/*
 * Receives the result of the OAuth authorization screen, reports it to the Weixin or Tencent
 * monitors, and on success starts the login through a new OAuthLoginPresenter. onActivityResult
 * stores the fragment and login type first, because startLogin reads those fields when it builds
 * the presenter. Only request code 1 is handled: RESULT_OK with a parsed OAuthModel starts login,
 * and RESULT_CANCELED reports the error code and message and shows the message as a toast.
 * onSuccess and showError are empty, so calls from the presenter on this view have no effect.
 */
package com.meituan.passport.oauthlogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.skyeyemonitor.module.TencentLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.WeixinLoginMonitor;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.login.fragment.presenter.LoginContract;
import com.meituan.passport.oauthlogin.model.OAuthModel;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.pojo.request.ThirdPartyLoginRequest;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.clickaction.ClickAction3;
import com.sankuai.meituan.android.ui.widget.CustomToast;

public class OAuthLoginView implements LoginContract.LoginView<User> {

    private Fragment fragment;
    private String loginType;

    public void onActivityResult(Fragment fragment, String loginType, int requestCode, int resultCode,
                                 Intent data) {
        // Every path below needs the fragment's activity, so a null fragment drops the result
        // before any field is set.
        if (fragment == null) {
            return;
        }
        this.fragment = fragment;
        this.loginType = loginType;
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            OAuthModel result = OAuthResultParser.getInstance().parseResult(data);
            // A null parse result on RESULT_OK is only logged in debug builds; no login and no
            // monitor report follow.
            if (result != null) {
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is not null");
                }
                LoginMonitor.getInstance().reportOAuthResult(fragment.getActivity(), 1, TextUtils
                        .equals("weixin", result.type) ? "" : "");
                startLogin(result);
                // Any type other than "weixin" is reported as a Tencent success.
                if (TextUtils.equals("weixin", result.type)) {
                    WeixinLoginMonitor.reportSuccess();
                } else {
                    TencentLoginMonitor.reportSuccess();
                }
            } else {
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is null");
                }
            }

        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            if (DebugConfig.isDebug()) {
                System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:cancel");
            }
            int errorCode = OAuthResultParser.getInstance().getErrorCode(data);
            String errorType = OAuthResultParser.getInstance().getErrorType(data);
            String errorMsg = OAuthResultParser.getInstance().getErrorMessage(data);
            // Any error type other than "tencent", including a missing one, goes to the Weixin
            // monitor.
            boolean isTencent = TextUtils.equals("tencent", errorType);
            // An error code of -999 is reported as code 0 with the last flag true; any other code
            // passes through with false, and a null or empty message becomes "".
            if (errorCode == -999) {
                if (isTencent) {
                    TencentLoginMonitor.reportFailure(0, TextUtils.isEmpty(errorMsg) ? "" : errorMsg, true);
                } else {
                    WeixinLoginMonitor.reportFailure(0, TextUtils.isEmpty(errorMsg) ? "" : errorMsg, true);
                }
            } else {
                if (isTencent) {
                    TencentLoginMonitor.reportFailure(errorCode, TextUtils.isEmpty(errorMsg) ? "" : errorMsg, false);
                } else {
                    WeixinLoginMonitor.reportFailure(errorCode, TextUtils.isEmpty(errorMsg) ? "" : errorMsg, false);
                }
            }
            // The toast and the extra OAuth report happen only when a message was parsed; a cancel
            // with no message shows nothing to the user.
            if (!TextUtils.isEmpty(errorMsg)) {
                LoginMonitor.getInstance().reportOAuthResult(fragment.getActivity(), -999,
                        isTencent ? "" : "");
                CustomToast customToast = ToastHelper.makeToast(fragment.getActivity(), errorMsg);
                // makeToast can return null, so show is guarded.
                if (customToast != null) {
                    customToast.show();
                }
            }
            BabelErrorLog.addMessage(isTencent ? "" : "");
        }
    }

    private void startLogin(OAuthModel model) {
        // Each result gets its own presenter, and this view passes itself in as the presenter's
        // view.
        LoginContract.LoginPresenter loginPresenter = new OAuthLoginPresenter(fragment, loginType, this);
        // For the recommend login type the ticket from RecommendHelper is put on the model before
        // it is wrapped, so it travels with the login request.
        if (TextUtils.equals(loginType, LoginConfig.LoginType2.RECOMMEND.getType())) {
            model.recommendTicket = RecommendHelper.getInstance().getRecommendTicket();
        }
        // Wrapping the model with ClickAction3.of lets OAuthLoginPresenter.setParams find an
        // OAuthModel in request.param and accept it; setParams has to run before login, or login
        // does nothing.
        LoginParams loginParams = new ThirdPartyLoginRequest(ClickAction3.of(model));
        loginPresenter.setParams(loginParams);
        loginPresenter.login();
    }


    @Override
    public void onSuccess(User user) {

    }

    @Override
    public void showError(@NonNull ApiException e) {

    }
}
