package com.meituan.epassport.base.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

/**
 * 注册页的行为定制。返回 true 表示集成方已处理；默认全部返回 false。
 */
public class EPassportSignUpHook {

    public boolean onSignUpSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        return false;
    }

    /**
     * 默认按 onSignUpSuccess(activity, tokenBaseModel) 处理
     */
    public boolean onSignUpSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel, int interCode, String mobile) {
        return onSignUpSuccess(activity, tokenBaseModel);
    }

    public boolean onSignUpFail(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onSendMsgSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean onSendMsgError(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onLoginClick(FragmentActivity activity) {
        return false;
    }
}
