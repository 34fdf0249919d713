package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportWXLoginView extends IView {

    void onWXCodeSuccess(String code);

    void onWXCodeFail();

    void onWXLoginSuccess(TokenBaseModel tokenBaseModel);

    void onWXLoginFail(Throwable e);

    /**
     * 微信未绑定账号时，需要先登录账号再绑定
     */
    void onWXLoginNeedBind(String wxInfo, boolean needBind);
}
