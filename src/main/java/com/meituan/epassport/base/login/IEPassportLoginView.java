package com.meituan.epassport.base.login;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

/**
 * 登录页：EPassportLoginPresenter 的结果回调
 */
public interface IEPassportLoginView extends IView {

    void onLoginSuccess(TokenBaseModel tokenBaseModel);

    void onLoginFailed(Throwable e);

    /**
     * 一个手机号绑定了多个账号，需要用户选择
     */
    void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse response, String bindType, String code);

    void onNeedBindPhone(AccountInfoNew accountInfo, String accessToken);

    void accountNotExisted(String message);

    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable e);

    void onWxBindSuccess();

    void onWxBindFail(Throwable e);

    void onNationBindSuccess();

    void onNationBindFail(Throwable e);

    /**
     * 弱密码流程结束后继续登录
     */
    default void setShowWeakPasswordDialog(TokenBaseModel tokenBaseModel) {
        onLoginSuccess(tokenBaseModel);
    }

    /**
     * 敏感词修改流程结束后继续登录
     */
    default void setShowSensitiveWordsDialog(TokenBaseModel tokenBaseModel) {
        onLoginSuccess(tokenBaseModel);
    }
}
