package com.meituan.epassport.base.login.chooseaccount;

import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

import java.util.List;

/**
 * 选择账号登录页
 */
public interface IEPassportChooseAccountView extends IView {

    void onInitAccountList(List<NeedAcctSwitch> accountList);

    void onLoginSuccess(TokenBaseModel tokenBaseModel);

    void onLoginException(Throwable throwable);

    void onWxBindSuccess();

    void onWxBindFail(Throwable throwable);

    void onNationBindSuccess();

    void onNationBindFail(Throwable throwable);

    /**
     * 弱密码流程结束后继续登录
     */
    default void onWeakPassword(TokenBaseModel tokenBaseModel) {
        onLoginSuccess(tokenBaseModel);
    }

    /**
     * 敏感词修改流程结束后继续登录
     */
    default void onSensitiveWords(TokenBaseModel tokenBaseModel) {
        onLoginSuccess(tokenBaseModel);
    }
}
