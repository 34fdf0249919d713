package com.meituan.epassport.base.loginandsignup;

import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

/**
 * 验证码登录即注册页
 */
public interface IEPassportLoginOrSignUpView extends IView {

    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable e);

    void onLoginOrSignUpSuccess(TokenBaseModel tokenBaseModel);

    void onLoginOrSignUpFailed(Throwable e);

    void onNeedChooseAccount(MobileInfoNew mobileInfo, MobileSwitchResponse response, boolean isWXMobile, String wxCode);

    void onWxBindSuccess();

    void onWxBindFail(Throwable e);

    /**
     * 弱密码流程结束后继续登录
     */
    default void onNeedChangeWeakPassword(TokenBaseModel tokenBaseModel) {
        onLoginOrSignUpSuccess(tokenBaseModel);
    }

    /**
     * 敏感词修改流程结束后继续登录
     */
    default void onNeedChangeSensitiveWords(TokenBaseModel tokenBaseModel) {
        onLoginOrSignUpSuccess(tokenBaseModel);
    }
}
