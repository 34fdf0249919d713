package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.IBasePresenter;

/**
 * 微信登录：先向微信请求授权 code，再用 code 登录
 */
public interface IEPassportWXLoginPresenter extends IBasePresenter {

    void requestThirdPlatformToken();

    String getWXCode();

    void wxPlatformLogin(String wechatAuthCode, String requestCode);
}
