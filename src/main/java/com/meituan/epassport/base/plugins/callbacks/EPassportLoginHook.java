package com.meituan.epassport.base.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

/**
 * 登录页的行为定制。返回 true 表示集成方已处理，SDK 不再执行默认行为；默认全部返回 false。
 */
public class EPassportLoginHook {

    public boolean onLoginSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        return false;
    }

    /**
     * 手机号登录成功，带上区号与手机号；默认按 onLoginSuccess(activity, tokenBaseModel) 处理
     */
    public boolean onLoginSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel, int interCode, String mobile) {
        return onLoginSuccess(activity, tokenBaseModel);
    }

    public boolean onLoginFailure(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onAccountNotExisted(FragmentActivity activity, String mobile) {
        return false;
    }

    public boolean onBackPressed(FragmentActivity activity) {
        return false;
    }

    public boolean onRegisterClick(FragmentActivity activity) {
        return false;
    }

    public boolean onPasswordForgetClick(FragmentActivity activity) {
        return false;
    }

    public boolean onAccountAndPasswordForgetClick(FragmentActivity activity) {
        return false;
    }

    public boolean onSendSmsSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean onSendSmsFailure(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onWXLoginSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        return false;
    }

    public boolean onWXLoginFailed(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onWxBindSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean onWxBindFail(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onNationLoginSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        return false;
    }

    public boolean onNationLoginFailed(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onNationBindSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean onNationBindFail(FragmentActivity activity, Throwable e) {
        return false;
    }
}
